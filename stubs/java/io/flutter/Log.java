// Stand-in for the Flutter embedding's io.flutter.Log (not served here): hands on to android.util.Log.
package io.flutter;

public final class Log {
    private Log() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
