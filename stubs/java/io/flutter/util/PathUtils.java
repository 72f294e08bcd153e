// Stand-in for the Flutter embedding's io.flutter.util.PathUtils (not served here): the app's Flutter
// data directory ("app_flutter") and its files directory.
package io.flutter.util;

import android.content.Context;

public final class PathUtils {
    private PathUtils() {}

    public static String getDataDirectory(Context context) {
        return context.getDir("flutter", Context.MODE_PRIVATE).getPath();
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getPath();
    }
}
