/*
 * Groups the same seven base plugins two ways: Log, Path, Cache, Crash, Network, Notification and
 * PlatformInfo. The constructor fills this set with one new instance of each. registerWith adds
 * each one to an engine directly and does not use the set. For every class, registerWith first
 * asks the engine whether a plugin of that class is already present. Repeated calls, or an engine
 * that already has some of them, therefore add no duplicates. Adding a plugin to the engine
 * attaches it, so the order here is the order the plugins are attached.
 */
package com.tellalor.flutter.whale_base_kit;

import com.tellalor.flutter.whale_base_kit.plugin.cache.CachePlugin;
import com.tellalor.flutter.whale_base_kit.plugin.crash.CrashPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.log.LogPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.network.NetworkPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.notification.NotificationPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.path.PathPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.platform_info.PlatformInfoPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashSet;

public class BaseKitPluginRegister extends HashSet<FlutterPlugin> {
    /**
     * Each construction creates fresh plugin instances, and these are separate from the ones
     * registerWith gives the engine.
     */
    public BaseKitPluginRegister() {
        /// 基础库 Flutter 插件注册
        add(new LogPlugin());
        add(new PathPlugin());
        add(new CachePlugin());
        add(new CrashPlugin());
        add(new NetworkPlugin());
        add(new NotificationPlugin());
        add(new PlatformInfoPlugin());
    }

    ///
    /// base kit 注册到 engine
    ///
    public static void registerWith(FlutterEngine engine) {
        if (!engine.getPlugins().has(LogPlugin.class)) {
            engine.getPlugins().add(new LogPlugin());
        }
        if (!engine.getPlugins().has(PathPlugin.class)) {
            engine.getPlugins().add(new PathPlugin());
        }
        if (!engine.getPlugins().has(CachePlugin.class)) {
            engine.getPlugins().add(new CachePlugin());
        }
        if (!engine.getPlugins().has(CrashPlugin.class)) {
            engine.getPlugins().add(new CrashPlugin());
        }
        if (!engine.getPlugins().has(NetworkPlugin.class)) {
            engine.getPlugins().add(new NetworkPlugin());
        }
        if (!engine.getPlugins().has(NotificationPlugin.class)) {
            engine.getPlugins().add(new NotificationPlugin());
        }
        if (!engine.getPlugins().has(PlatformInfoPlugin.class)) {
            engine.getPlugins().add(new PlatformInfoPlugin());
        }
    }

}
