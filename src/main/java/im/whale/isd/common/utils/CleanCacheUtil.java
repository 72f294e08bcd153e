/*
 * Deletes each entry inside the internal and external cache directories through
 * FileIOUtils.deleteDir, keeping the two directories themselves.
 */
package im.whale.isd.common.utils;

import android.content.Context;

import com.tellalor.base.utils.FileIOUtils;

import java.io.File;

/** Clears the app's cache directories (internal and external) at sign-out. */
public class CleanCacheUtil {

    public static void clearAllCache(Context context) {
        if (context == null) return;
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // listFiles gives null for a directory that is absent or unreadable, so both cases end
        // here.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) FileIOUtils.deleteDir(f);
    }
}
