// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivityLaunchConfigs (not
// served here): the intent extras a FlutterActivity reads.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    static final String EXTRA_BACKGROUND_MODE = "background_mode";
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    private FlutterActivityLaunchConfigs() {}

    public enum BackgroundMode {
        opaque,
        transparent
    }
}
