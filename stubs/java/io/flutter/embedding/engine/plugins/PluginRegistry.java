// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.PluginRegistry (not served
// here): the plugins of one FlutterEngine, at most one per class.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** Attaches the plugin to the engine; a second plugin of a class already present is ignored. */
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
