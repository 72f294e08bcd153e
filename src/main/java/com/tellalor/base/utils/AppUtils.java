/*
 * Reads the app's own version from PackageManager and opens the system install and uninstall
 * screens through intents. Both version getters swallow any lookup failure and fall back to an
 * empty name or to zero.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/** The app's own version, and installing / removing packages through the system installer. */
public class AppUtils {

    private static PackageInfo info(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = info(context).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            // getLongVersionCode holds the major version in its upper 32 bits; the int cast keeps
            // only the lower 32 bits.
            return (int) info(context).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens the installer for the apk; on N+ through the app's FileProvider (authority packageName + ".FileProvider", UpdateFileProvider). */
    public static void installApp(Context context, String apkPath) {
        File apk = new File(apkPath);
        // A missing file returns quietly, so the caller gets no sign that no installer was opened.
        if (!apk.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a non-activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apk);
            // The installer can read the content URI only through this temporary read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
