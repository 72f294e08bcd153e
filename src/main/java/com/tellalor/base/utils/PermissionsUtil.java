/*
 * Checks and requests Android runtime permissions. hasPermissions treats every permission as
 * granted below Android M, and otherwise asks ContextCompat about each one. requestPermissions
 * checks first. For any missing permissions it then either grants them through pm grant shell
 * commands on a rooted device, or starts the system request with PERMISSION_MUTLE_REQUSET_CODE,
 * whose answer arrives later in the activity's callback.
 */
package com.tellalor.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    /**
     * The methods here use only code 9; codes 1 to 8 are left for callers.
     */
    public final static int PERMISSION_CAMERA_REQUEST_CODE = 1;
    public final static int PERMISSION_CALL_REQUEST_CODE = 2;
    public final static int PERMISSION_READ_CONTACT_REQUEST_CODE = 3;
    public final static int PERMISSION_READ_EXTERNAL_STORAGE_REQUEST_CODE = 4;
    public final static int PERMISSION_ACCESS_COARSE_LOCATION_REQUEST_CODE = 5;
    public final static int PERMISSION_SMS_SEND_REQUEST_CODE = 6;
    public final static int PERMISSION_RECORD_AUDIO_REQUEST_CODE = 7;
    public final static int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 8;
    public final static int PERMISSION_MUTLE_REQUSET_CODE = 9;

    public PermissionsUtil() {
    }

    /**
     * 判断是否有指定权限<br>
     * Usage: PermissionsUtil.hasPermissions(MainActivity.this,
     * Manifest.permission.WRITE_EXTERNAL_STORAGE);<br>
     *
     * @param context 检查权限的context,用于获取包名,一般为Activity(可以为Application)
     * @param permissions 权限集合
     * @return true 表示有权限，false表示无权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // 适配android M 以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // This return comes before the null check, so below M a null context also gives true.
            return true;
        }
        if (null == context) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        // A single denied permission returns false; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Activity request permission compat<br>
     * Usage: android.Manifest.permission.WRITE_EXTERNAL_STORAGE PERMISSION
     * EXTERNAL_STORAGE_REQUEST_CODE
     *
     * @param activity
     * @param permission 系統权限
     */
    public static boolean requestPermissions(Activity activity, String... permission) {
        // Returns true only if everything was already granted or the root grant exited with 0. A
        // non-root request returns false even if the user later grants, so callers must wait for
        // onRequestPermissionsResult with code 9.
        boolean hasPermission = hasPermissions(activity, permission);
        if (!hasPermission){
            if (ShellUtils.isRoot()) {
                boolean result = true;
                List<String> commands = new ArrayList<>();
                for (String per : permission) {
                    // Example: package p and CAMERA give "pm grant p android.permission.CAMERA";
                    // all commands run in one root shell call.
                    String command = String.format("pm grant %s %s", activity.getPackageName(), per);
                    commands.add(command);
                }
                ShellUtils.CommandResult commandResult = ShellUtils.execCmd(commands, true);
                // A non-zero exit falls through and returns false, and no dialog is shown in that
                // case.
                if (commandResult.result == 0) {
                    return result;
                }
            } else {
                ActivityCompat.requestPermissions(activity, permission, PERMISSION_MUTLE_REQUSET_CODE);
            }
        }
        return hasPermission;
    }
}
