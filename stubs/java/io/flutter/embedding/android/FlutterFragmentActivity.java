// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterFragmentActivity (not served
// here): an androidx FragmentActivity whose content is the FlutterFragment from createFlutterFragment().
package io.flutter.embedding.android;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FlutterFragmentActivity extends FragmentActivity {
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";
    private static final int FRAGMENT_CONTAINER_ID = 0x0f1f7e01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(FRAGMENT_CONTAINER_ID);
        setContentView(container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT) == null) {
            fragmentManager.beginTransaction()
                    .add(FRAGMENT_CONTAINER_ID, createFlutterFragment(), TAG_FLUTTER_FRAGMENT)
                    .commit();
        }
    }

    /** The fragment to show: by default one on the cached engine named by the "cached_engine_id" extra, else on a new engine. */
    protected FlutterFragment createFlutterFragment() {
        String cachedEngineId = getIntent().getStringExtra(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
        return cachedEngineId != null ? FlutterFragment.withCachedEngine(cachedEngineId).build() : new FlutterFragment();
    }
}
