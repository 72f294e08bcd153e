/*
 * Stores app settings in one private SharedPreferences file reached through the application
 * context from XApp. The one-argument getters default to an empty string, false or zero. Objects
 * are saved as Gson JSON strings and read back into a given class. Saves use apply(), which
 * updates memory at once and writes to disk in the background.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tellalor.XApp;

/** The app's key/value preferences (one SharedPreferences file); objects are kept as JSON. */
public class SpUtils {
    private static final String FILE = "sp_utils";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp() {
        // The file is looked up on every call; the platform returns the same cached instance for
        // the same name.
        return XApp.self().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static <T> T getObject(String key, Class<T> cls) {
        String json = sp().getString(key, null);
        // Reading with a null default tells an absent key apart from a stored empty string.
        if (json == null) return null;
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void saveObject(String key, Object value) {
        // A null object stores a null string, which SharedPreferences treats as removing the key.
        sp().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }
}
