/*
 * Relays named notifications from Dart to every attached engine and to a native delegate. A
 * "sendNotification" call reads the name and info and hands them to NotificationHelper. The helper
 * then calls sendNotificationToFlutter on each registered instance, including the one that
 * received the call. Each instance pushes a {name, info} map out on its event channel. Instances
 * are registered on attach and removed on detach, so an engine hears broadcasts only while it is
 * attached.
 */
package com.tellalor.flutter.whale_base_kit.plugin.notification;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.notification.bridge.NotificationHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class NotificationPlugin extends WhaleFlutterPlugin {
    private static final String TAG = NotificationPlugin.class.getSimpleName();

    public NotificationPlugin() {
        super("NotificationMethodChannel", "NotificationEventChannel");
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onAttachedToEngine(binding);
        NotificationHelper.addPlugin(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onDetachedFromEngine(binding);
        NotificationHelper.removePlugin(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("sendNotification".equals(call.method)) {
            String name = (String) call.argument("name");
            Map<String, Object> map = (Map<String, Object>) call.argument("info");
            // The reply is true even when the name is null or empty, because the helper then
            // returns without sending anything.
            NotificationHelper.sendNotificationToFlutter(name, map);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    public void sendNotificationToFlutter(String name, Map<String, Object> info) {
        if (name == null || name.isEmpty()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        // The "info" key is left out entirely when info is null, rather than sent with a null
        // value.
        if (info != null) {
            map.put("info", info);
        }
        sendEventToFlutter(map);
    }


}
