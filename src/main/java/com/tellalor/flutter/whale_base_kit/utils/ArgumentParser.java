/*
 * Reads typed MethodCall arguments and falls back to a default supplied by the caller when the key
 * is absent or the value cannot be used.
 */
package com.tellalor.flutter.whale_base_kit.utils;

import io.flutter.plugin.common.MethodCall;

public class ArgumentParser {

    /**
     * 解析 boolean 参数
     *
     * @param call         {@link MethodCall}
     * @param argument     {@link String}
     * @param defaultValue {@link boolean}
     * @return {@link boolean}
     */
    public static boolean argument(MethodCall call, String argument, boolean defaultValue) {
        if (call.hasArgument(argument)) {
            try {
                // The generic value is cast to Boolean and unboxed. A value of another type throws
                // ClassCastException and a key present with a null value throws
                // NullPointerException; both are caught and return the default.
                return call.argument(argument);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int argument(MethodCall call, String argument, int defaultValue) {
        if (call.hasArgument(argument)) {
            try {
                return call.argument(argument);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double argument(MethodCall call, String argument, double defaultValue) {
        if (call.hasArgument(argument)) {
            try {
                // A Dart integer arrives as Integer or Long, not Double. So a sent 3 fails the
                // cast and yields the default, not 3.0.
                return call.argument(argument);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

}
