package com.tellalor.base.utils;

import java.lang.reflect.Field;

public class WebviewHackUtils {

    /** Drops the WebView provider's cached Google-apps lookup (a static field), if this platform has one. */
    public static void clearSGoogleApps() {
        try {
            Class<?> c = Class.forName("android.webkit.WebViewFactory");
            Field f = c.getDeclaredField("sGoogleApps");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Throwable ignored) {
        }
    }
}
