/*
 * Wraps Bundle getters so that a null bundle yields the default or null instead of a
 * NullPointerException.
 */
package com.tellalor.base.utils;

import android.os.Bundle;

/** Null-safe reads from a Bundle. */
public class MBundleUtil {

    public static int getInt(Bundle bundle, String key, int def) {
        // A missing key also gives def, as Bundle itself does.
        return bundle == null ? def : bundle.getInt(key, def);
    }

    public static long getLong(Bundle bundle, String key, long def) {
        return bundle == null ? def : bundle.getLong(key, def);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getParcelable(Bundle bundle, String key) {
        try {
            // The caller must ask for the stored type: the cast to T is unchecked, so a mismatch
            // shows up where the result is assigned.
            return bundle == null ? null : (T) bundle.getParcelable(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSerializable(Bundle bundle, String key) {
        try {
            return bundle == null ? null : (T) bundle.getSerializable(key);
        } catch (ClassCastException e) {
            return null;
        }
    }
}
