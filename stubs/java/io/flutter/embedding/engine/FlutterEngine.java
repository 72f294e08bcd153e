// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (not served here): no
// Dart VM runs; the engine holds its plugins, its messenger (DartExecutor, whose getDartSide() is where
// a Flutter page's calls come from) and the activity its ActivityAware plugins are attached to.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private ActivityPluginBinding activityBinding;

    /**
     * Only add, has and get exist here; Flutter's registry can also remove plugins.
     */
    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            synchronized (plugins) {
                if (plugins.containsKey(plugin.getClass())) {
                    Log.w(TAG, "Plugin " + plugin.getClass().getName() + " is already registered; ignored");
                    return;
                }
                plugins.put(plugin.getClass(), plugin);
            }
            plugin.onAttachedToEngine(pluginBinding);
            ActivityPluginBinding binding = activityBinding;
            if (binding != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(binding);
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            synchronized (plugins) {
                return plugins.containsKey(pluginClass);
            }
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            synchronized (plugins) {
                return plugins.get(pluginClass);
            }
        }
    };

    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface() {
        @Override
        public void attachToActivity(Activity activity) {
            if (activityBinding != null) detachFromActivity();
            // The binding here gives only the activity; Flutter's ActivityPluginBinding also
            // offers the lifecycle and listeners for activity results and permission requests.
            ActivityPluginBinding binding = () -> activity;
            activityBinding = binding;
            for (FlutterPlugin plugin : snapshot()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(binding);
            }
        }

        @Override
        public void detachFromActivity() {
            if (activityBinding == null) return;
            activityBinding = null;
            for (FlutterPlugin plugin : snapshot()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    };

    /**
     * This constructor starts no Dart VM and adds no plugins; Flutter's FlutterEngine loads its
     * native code, starts Dart and by default adds the app's generated plugins.
     */
    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    /** Detaches the activity, then every plugin (onDetachedFromEngine) in the order they were added. */
    public void destroy() {
        activityControlSurface.detachFromActivity();
        List<FlutterPlugin> all = snapshot();
        synchronized (plugins) {
            plugins.clear();
        }
        for (FlutterPlugin plugin : all) plugin.onDetachedFromEngine(pluginBinding);
    }

    private List<FlutterPlugin> snapshot() {
        synchronized (plugins) {
            return new ArrayList<>(plugins.values());
        }
    }
}
