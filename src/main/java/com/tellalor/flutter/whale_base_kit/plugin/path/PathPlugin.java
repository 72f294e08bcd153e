/*
 * Answers Dart requests for app storage paths over a method channel only. Each branch reads the
 * current context again. When there is no context, such as before the plugin is attached, the
 * single-path methods reply null and the list methods reply with an empty list.
 */
package com.tellalor.flutter.whale_base_kit.plugin.path;

import android.content.Context;
import android.os.Build;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathPlugin extends WhaleFlutterPlugin {
    private static final String TAG = "LogPlugin";

    public PathPlugin() {
        super("PathPluginChannel", null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("getTemporaryDirectory".equals(call.method)) {
            Context context = getContext();
            result.success(context != null ? context.getCacheDir().getPath() : null);
        } else if ("getDocumentDirectory".equals(call.method)) {
            Context context = getContext();
            result.success(context != null ? PathUtils.getDataDirectory(context) : null);
        } else if ("getApplicationSupportDirectory".equals(call.method)) {
            Context context = getContext();
            result.success(context != null ? PathUtils.getFilesDir(context) : null);
        } else if ("getExternalStorageDirectory".equals(call.method)) {
            Context context = getContext();
            String path = null;
            if (context != null) {
                // Passing null asks for the root of the app's external files directory. Android
                // returns null when shared storage is unavailable, and that becomes a null path in
                // the reply.
                File fs = context.getExternalFilesDir(null);
                path = fs != null ? fs.getAbsolutePath() : null;
            }
            result.success(path);
        } else if ("getExternalStorageDirectories".equals(call.method)) {
            List<String> paths = new ArrayList<>();
            Context context = getContext();
            // The multi-volume calls exist only from KitKat onward, so older devices get an empty
            // list rather than an error.
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] dirs = context.getExternalFilesDirs(null);
                for (File file : dirs) {
                    // Volumes that are not mounted show up as null entries and are skipped, so the
                    // list can be shorter than the array.
                    if (file != null) paths.add(file.getAbsolutePath());
                }
            }
            result.success(paths);
        } else if ("getExternalCacheDirectories".equals(call.method)) {
            List<String> paths = new ArrayList<>();
            Context context = getContext();
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] dirs = context.getExternalCacheDirs();
                for (File file : dirs) {
                    if (file != null) paths.add(file.getAbsolutePath());
                }
            }
            result.success(paths);
        } else {
            // Any other method name reports notImplemented, which the Dart side sees as a
            // MissingPluginException.
            result.notImplemented();
        }
    }

}
