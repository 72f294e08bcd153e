/*
 * Keeps the registry of attached notification plugins and fans each notification out to all of
 * them, then to the native delegate if one is set.
 */
package com.tellalor.flutter.whale_base_kit.plugin.notification.bridge;

import com.tellalor.flutter.whale_base_kit.plugin.notification.NotificationPlugin;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NotificationHelper {

    /**
     * This is a list, not a set, so a plugin added twice gets each notification twice, and each
     * remove drops only one entry.
     */
    private static final List<NotificationPlugin> list = new LinkedList<>();


    public static synchronized void addPlugin(NotificationPlugin plugin) {
        list.add(plugin);
    }

    public static synchronized void removePlugin(NotificationPlugin plugin) {
        list.remove(plugin);
    }

    public static synchronized void sendNotificationToFlutter(String name, Map<String, Object> info) {
        if (name == null || name.isEmpty()) {
            return;
        }

        // Add and remove share this method's lock, so the list cannot change while it is being
        // iterated.
        for (NotificationPlugin plugin : list) {
            plugin.sendNotificationToFlutter(name, info);
        }

        if (NotificationBridge.delegate != null) {
            NotificationBridge.delegate.receiveEventFromFlutter(name, info);
        }
    }

}
