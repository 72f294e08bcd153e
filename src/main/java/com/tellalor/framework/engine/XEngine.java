/*
 * Keeps one lazily created instance per class, built through its no-argument constructor even when
 * that constructor is private. It also offers two caches: JSON strings in files under the cache
 * directory, and strings in the default MMKV store.
 */
package com.tellalor.framework.engine;

import com.tellalor.XApp;
import com.tellalor.base.utils.FileIOUtils;
import com.tellalor.framework.LLBaseApiService;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One instance per engine class (engines' getInstance()), and the engines' caches. */
public class XEngine {
    private static final Map<Class<?>, Object> sInstances = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T shareInstance(Class<T> clazz) {
        Object o = sInstances.get(clazz);
        if (o == null) {
            // The second lookup under the lock keeps two threads from both creating an instance of
            // the same class.
            synchronized (sInstances) {
                o = sInstances.get(clazz);
                if (o == null) {
                    try {
                        Constructor<T> c = clazz.getDeclaredConstructor();
                        c.setAccessible(true);
                        o = c.newInstance();
                    } catch (Exception e) {
                        // A class without a no-argument constructor, or whose constructor throws,
                        // fails here with an unchecked exception.
                        throw new IllegalStateException("cannot create " + clazz, e);
                    }
                    sInstances.put(clazz, o);
                }
            }
        }
        return (T) o;
    }

    private static String cachePath(String key) {
        // The hash prefix separates keys that differ only in replaced characters; "a/b" and "a:b"
        // both become a_b but get different prefixes.
        return new File(new File(XApp.self().getCacheDir(), "xengine"), Integer.toHexString(key.hashCode()) + "_"
                + key.replaceAll("[^A-Za-z0-9._-]", "_")).getAbsolutePath();
    }

    /** The JSON saved under key, or null; timestamp[0] receives when it was saved. */
    public static String getFromFileCache(String key, long[] timestamp) {
        return FileIOUtils.read(cachePath(key), timestamp);
    }

    public static void saveFileCache(String key, String json) {
        FileIOUtils.write(cachePath(key), json);
    }

    public static String getMMapCache(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public static void setMMapCache(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public static void updateBaseUrl(String url) {
        LLBaseApiService.updateBaseUrl(url);
    }
}
