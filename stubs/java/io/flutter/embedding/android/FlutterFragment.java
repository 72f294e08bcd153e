// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterFragment (not served here):
// an androidx Fragment hosting a FlutterEngine, the cached one named by its "cached_engine_id" argument
// (see withCachedEngine / CachedEngineFragmentBuilder) or else a new one it owns. From onAttach to
// onDetach the engine's ActivityAware plugins are attached to the host activity. Its view is an empty
// FrameLayout standing for the Flutter view.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(FlutterFragment.class, engineId);
    }

    public String getCachedEngineId() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String cachedEngineId = getCachedEngineId();
        if (cachedEngineId != null) flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context);
            ownsEngine = true;
        }
        if (getActivity() != null) flutterEngine.getActivityControlSurface().attachToActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDetach() {
        if (flutterEngine != null) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
            if (ownsEngine) flutterEngine.destroy();
            flutterEngine = null;
            ownsEngine = false;
        }
        super.onDetach();
    }

    /** Builds a FlutterFragment (or subclass, which needs a public no-argument constructor) on a cached engine. */
    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass, String engineId) {
            this.fragmentClass = fragmentClass;
            this.engineId = engineId;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate " + fragmentClass.getName(), e);
            }
            Bundle arguments = new Bundle();
            arguments.putString(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID, engineId);
            fragment.setArguments(arguments);
            return (T) fragment;
        }
    }
}
