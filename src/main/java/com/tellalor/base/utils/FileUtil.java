/*
 * Builds the app's storage paths, creating the directories, and manages cached files. The roots
 * are the app files directory (common root), the app cache directory (cache, tmp and per-user
 * cache), and external storage when it is readable and writable. getSdCardPath falls back to the
 * files directory when external storage cannot be used. Most getters create the directory as a
 * side effect before returning its path, so callers can write straight away. The per-user cache is
 * keyed by Settings.get().getId(), and writeToCache, getCache, touchCacheFile and deleteCacheFile
 * all work inside it.
 */
package com.tellalor.base.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tellalor.Settings;
import com.tellalor.XApp;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    public static final String CACHE_DIR_PATH = "/cache";
    public static final String CACHE_TEMP_PATH = "/tmp";
    public static final String WEBVIEW_CACHE_PATH = "/webview_cache";

    /**
     * Returns {total, available, free} in bytes for the file system holding path; available is
     * what the app may use, while free also counts reserved blocks.
     */
    public static long[] getBlockSize(String path) {
        long[] ret = new long[3];
        StatFs sf = new StatFs(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ret[0] = sf.getTotalBytes();
            ret[1] = sf.getAvailableBytes();
            ret[2] = sf.getFreeBytes();
        } else {
            int blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            ret[0] = blockSize * blockCount;
            ret[1] = (long) blockSize * sf.getAvailableBlocks();
            ret[2] = (long) blockSize * sf.getFreeBlocks();
        }
        return ret;
    }

    public static String getCommonRootDir() {
        // Both attempts build the same path, so the fallback only tries a single mkdir after
        // mkdirs fails; the path is returned whether or not creation worked.
        File dir = new File(XApp.self().getFilesDir().getAbsolutePath());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                dir = new File(XApp.self().getFilesDir().getAbsolutePath());
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
        }
        return dir.getAbsolutePath();
    }

    public static String getTmpRootDir() {
        File dir = new File(getInternalCachePath(CACHE_TEMP_PATH));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootDir() {
        String filesDir = XApp.self().getFilesDir().getAbsolutePath();
        File file = new File(filesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getCommonPath(String childPath) {
        String rootDir = getCommonRootDir();
        if (!TextUtils.isEmpty(childPath)) {
            // A separator is inserted here, whereas getTmpPath appends childPath directly.
            rootDir = rootDir + File.separator + childPath;
        }
        return getPath(rootDir, false);
    }

    public static String getTmpPath(String childPath) {
        String rootDir = getTmpRootDir();
        if (!TextUtils.isEmpty(childPath)) {
            // No separator is added, so childPath "x" under a root ending in /tmp yields .../tmpx;
            // a subdirectory needs childPath to start with a separator.
            rootDir = rootDir + childPath;
        }
        return getPath(rootDir, false);
    }

    public static String getPath(String path, boolean addNomedia) {
        File file = new File(path);
        // The .nomedia marker is written only when this call creates the directory; an existing
        // directory is returned as is, even if it has no marker.
        if (!file.exists()) {
            file.mkdirs();
            if (addNomedia) {
                // 防止媒体扫描
                File nomedia_file = new File(path + File.separator + ".nomedia");
                try {
                    nomedia_file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    public static String getCacheDir() {
        return getInternalCachePath(CACHE_DIR_PATH);
    }

    public static String getUserCacheDir() {
        return getInternalCachePath(CACHE_DIR_PATH + "/" + Settings.get().getId());
    }

    public static String getWebViewCacheDir() {
        return getCommonPath(WEBVIEW_CACHE_PATH);
    }

    public static String getInternalCachePath(String dir) {
        // dir is joined after a separator even when it already starts with one, and the string is
        // returned as built rather than normalized, so a doubled slash can remain before the name.
        String path = XApp.self().getCacheDir() + File.separator + dir;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;

    }

    public static String getSdCardPath(String apkDir) {
        String externalRootPath = getExternalRootPath();
        boolean exists;
        if (!TextUtils.isEmpty(externalRootPath)) {
            File childFile = new File(externalRootPath, apkDir);
            exists = createOrExistsDir(childFile);
        } else {
            exists = false;
        }
        // The external directory is used only if it already exists as a directory or mkdirs
        // succeeds; otherwise the path comes from the files directory.
        if (exists) {
            return externalRootPath + File.separator + apkDir;
        }
        return getCommonPath(apkDir);
    }

    /**
     * 获取存储设备上的目录路径并设置其权限
     *
     * @param path 文件存储的目录
     */
    public static String getApkPath(String path) {
        String apkPath = getSdCardPath(path);
        CommonUtil.chmod(apkPath);
        return apkPath;
    }

    public static void clearInternalCache() {
        File file = new File(getInternalCachePath(""));
        if (file.exists()) {
            // Only direct children are deleted; File.delete fails on non-empty directories, so
            // those remain with their contents.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    public static int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size, cut down to whole megabytes: 2,621,440 blocks of 4096
        // bytes gives 10,240 MB.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / (1024 * 1024);
        return (int) sdFreeMB;
    }

    public static boolean writeToCache(String name, String value) {
        return FileIOUtils.write(getUserCacheDir() + File.separator + name, value);

    }

    public static String getCache(String name, long[] timeArray) {
        return FileIOUtils.read(getUserCacheDir() + File.separator + name, timeArray);
    }

    public static void touchCacheFile(String name) {
        String path = getUserCacheDir() + File.separator + name;
        File file = new File(path);
        // A missing file is not created; setLastModified just reports failure.
        file.setLastModified(System.currentTimeMillis());
    }

    public static void deleteCacheFile(String name) {
        String path = getUserCacheDir() + File.separator + name;
        File file = new File(path);
        file.delete();
    }

    public static void deleteCache(String query) {
        String path = getCacheDir();
        File file = new File(path);
        try {
            // A null listing, such as from a missing directory, throws inside the try block and is
            // only logged.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith(query)) {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCacheByPath(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getUnusedFilePath(String name) {
        int index = 0;
        while (new File(name).exists()) {
            // A dot after the last separator marks an extension, so the index goes before it. The
            // index is added to the already changed name, so "a.txt" becomes "a0.txt", then
            // "a01.txt", then "a012.txt", until a free name is found.
            if (name.lastIndexOf(".") > name.lastIndexOf(File.separator)) {
                int dotIndex = name.lastIndexOf(".");
                name = name.substring(0, dotIndex) + index + name.substring(dotIndex);
            } else {
                name = name + index;
            }
            index++;
        }
        return name;
    }

    public static boolean isExsits(String path) {
        if (!TextUtils.isEmpty(path)) {
            return  new File(path).exists();
        }
        return false;
    }

    public static boolean createOrExistsFile(final File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at this path gives false; it is not replaced.
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createOrExistsDir(final File file) {
        // An existing path counts only if it is a directory; otherwise mkdirs must succeed.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static String getExternalRootPath(){
        // This default is kept when storage is not reported as mounted or the lookup throws, and
        // either path is returned only if it is readable and writable, else null.
        String path = "/mnt/sdcard";
        try {
            if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                path = Environment.getExternalStorageDirectory().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(path);
        if (file.canRead() && file.canWrite()) {
            return path;
        } else {
            return null;
        }
    }
}
