/*
 * Handles in-memory cache calls from the Dart side on WhaleCacheMethodChannel by reading, storing
 * and removing entries in the static map held by CacheManager. Because that map is static, every
 * CachePlugin instance shares its entries, and they outlive any one instance.
 */
package com.tellalor.flutter.whale_base_kit.plugin.cache;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CachePlugin extends WhaleFlutterPlugin {

    private final static String TAG = "CachePlugin";

    public CachePlugin() {
        super("WhaleCacheMethodChannel", null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // 内存缓存读取
        if ("memory_read".equals(call.method)) {
            String key = call.argument("key");
            // A missing or empty key returns null, the same reply as a key with no entry, so the
            // caller cannot tell the two cases apart.
            if (key == null || key.isEmpty()) {
                result.success(null);
                return;
            }
            result.success(CacheManager.caches.get(key));
        // 内存缓存保存
        } else if ("memory_save".equals(call.method)) {
            String key = call.argument("key");
            if (key == null || key.isEmpty()) {
                result.success(false);
                return;
            }
            Object obj = call.argument("data");
            // A null data value is refused with false instead of being stored, so a read never
            // returns a null that was saved through this channel.
            if (obj == null) {
                result.success(false);
                return;
            }
            CacheManager.caches.put(key, obj);
            result.success(true);
            // 内存缓存移除
        } else if ("memory_remove".equals(call.method)) {
            String key = call.argument("key");
            if (key == null || key.isEmpty()) {
                result.success(false);
                return;
            }
            // Removal replies true whether or not the key was present.
            CacheManager.caches.remove(key);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }
}
