package im.whale.isd.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/** Runtime permissions: check, ask for the missing ones, or send the user to the app's settings. */
public class PermissionsUtil {
    public static final int REQUEST_CODE_MULTI = 9;

    public static boolean hasPermissions(Context context, String... permissions) {
        return com.tellalor.base.utils.PermissionsUtil.hasPermissions(context, permissions);
    }

    /** Asks for those of the permissions not yet granted (answer in onRequestPermissionsResult, code 9); true when all are granted. */
    public static boolean checkAndRequestMutilPermission(Activity activity, String... permissions) {
        if (activity == null) return false;
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String p : permissions) {
            if (!hasPermissions(activity, p)) missing.add(p);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_MULTI);
        return false;
    }

    /** Opens the system page of this app's details, where permissions can be granted by hand. */
    public static void goToSetting(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
