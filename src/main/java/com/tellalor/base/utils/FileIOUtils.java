/*
 * Recursive delete and size of file trees, plus whole-file UTF-8 text read and write. Failures
 * come back as false, zero or null rather than as exceptions.
 */
package com.tellalor.base.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small file helpers used by the file caches. */
public class FileIOUtils {

    public static boolean deleteDir(File dir) {
        // A null or missing path counts as already deleted.
        if (dir == null || !dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) deleteDir(c);
        }
        // Children are removed first because a directory must be empty to be deleted; the result
        // reflects only this top-level delete.
        return dir.delete();
    }

    /** Size in bytes of a file, or of a directory's contents. */
    public static long getFileSize(String path) {
        File f = new File(path);
        if (!f.exists()) return 0;
        if (f.isFile()) return f.length();
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) size += getFileSize(c.getAbsolutePath());
        }
        return size;
    }

    /** The file's text, or null; timeOut[0] (if given) receives the time it was written. */
    public static String read(String path, long[] timeOut) {
        File f = new File(path);
        if (!f.isFile()) return null;
        try {
            // The timestamp is written before the read, so it is set even if the read then fails.
            if (timeOut != null && timeOut.length > 0) timeOut[0] = f.lastModified();
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean write(String path, String value) {
        File f = new File(path);
        try {
            File parent = f.getParentFile();
            // Missing parent directories are created; the write fails only when they do not exist
            // and cannot be created.
            if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
            Files.write(f.toPath(), (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
