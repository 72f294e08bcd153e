// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity (not served here):
// an Activity hosting a FlutterEngine. Its engine is provideFlutterEngine's, else the cached engine
// named by the "cached_engine_id" extra, else a new one it owns (and destroys with itself). The engine's
// ActivityAware plugins are attached from onCreate to onDestroy. The content is an empty FrameLayout
// standing for the Flutter view.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            String cachedEngineId = getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
            if (cachedEngineId != null) flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
        }
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            ownsEngine = true;
        }
        flutterEngine.getActivityControlSurface().attachToActivity(this);
        if (getTransparencyMode() == TransparencyMode.transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
            if (ownsEngine) flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }

    /** The engine to use; null lets the activity find or create one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** transparent when started with the "background_mode" extra "transparent", else opaque. */
    public TransparencyMode getTransparencyMode() {
        String mode = getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE);
        return FlutterActivityLaunchConfigs.BackgroundMode.transparent.name().equals(mode)
                ? TransparencyMode.transparent : TransparencyMode.opaque;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
