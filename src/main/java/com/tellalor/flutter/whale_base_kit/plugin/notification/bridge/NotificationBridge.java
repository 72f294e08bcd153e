package com.tellalor.flutter.whale_base_kit.plugin.notification.bridge;

import java.util.Map;

public class NotificationBridge {

    /**
     * Single native receiver; NotificationHelper calls it after all plugins and skips it while
     * null.
     */
    public static NotificationDelegate delegate;

    /**
     * 通知代理
     */
    public interface NotificationDelegate {

        /**
         * flutter 传来的通知
         *
         * @param name {@link String}
         * @param info {@link Map}
         */
        void receiveEventFromFlutter(String name, Map<String, Object> info);
    }

}
