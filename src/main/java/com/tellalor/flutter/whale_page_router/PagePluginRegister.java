/*
 * Supplies PagePlugin to a Flutter engine, either as a one-element plugin set or through
 * registerWith, which adds it only when the engine has none.
 */
package com.tellalor.flutter.whale_page_router;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashSet;

public class PagePluginRegister extends HashSet<FlutterPlugin> {

    public PagePluginRegister() {
        add(new PagePlugin());
    }

    public static void registerWith(FlutterEngine engine) {
        if (engine.getPlugins().has(PagePlugin.class)) {
            return;
        }
        engine.getPlugins().add(new PagePlugin());
    }
}
