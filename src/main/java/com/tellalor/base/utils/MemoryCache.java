/*
 * Holds a process-wide key/value store in one lazily created instance backed by a
 * ConcurrentHashMap. The typed getters convert what is stored and fall back to the caller's
 * default when the key is absent, the value has the wrong type, or a Throwable is caught. setRef
 * and getRefObject hold values behind a WeakReference so the cache does not keep them alive, while
 * set holds values strongly.
 */
package com.tellalor.base.utils;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {

    private volatile static MemoryCache _instance;

    /**
     * ConcurrentHashMap rejects null keys and values, so set with a null throws
     * NullPointerException; the typed getters and getObj catch the exception from a null key and
     * return their default.
     */
    private ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>(64);

    private MemoryCache() {

    }

    public static MemoryCache getInstance() {

        synchronized (MemoryCache.class) {
            if (_instance == null) {
                synchronized (MemoryCache.class) {
                    if (_instance == null) {
                        _instance = new MemoryCache();
                    }
                }
            }
        }

        return _instance;

    }

    /**
     * Values that are not Strings come back through toString, so a stored Integer 7 yields "7".
     */
    public String getString(String key, String value) {
        try {
            Object obj = map.get(key);
            if (obj == null) {
                return value;
            }

            if (obj instanceof String) {
                return (String) obj;
            } else {
                return obj.toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return value;
        }
    }

    public long getLong(String key, long value) {
        try {
            Object obj = map.get(key);
            if (obj == null) {
                return value;
            }

            if (obj instanceof Number) {
                return ((Number) obj).longValue();
            } else if (obj instanceof String) {
                return CommonUtil.parseLong((String) obj, value);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return value;

    }

    /**
     * Numbers are narrowed with intValue, so a stored Long 4294967297 reads as 1; Strings go
     * through CommonUtil.parseInt with the default as fallback; any other type returns the
     * default.
     */
    public int getInt(String key, int value) {
        try {
            Object obj = map.get(key);
            if (obj == null) {
                return value;
            }

            if (obj instanceof Number) {
                return ((Number) obj).intValue();
            } else if (obj instanceof String) {
                return CommonUtil.parseInt((String) obj, value);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return value;
    }

    public <T> T getObj(String key) {

        Object obj = null;
        try {
            obj = map.get(key);

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        if (obj == null) {
            return null;
        }

        return (T) obj;
    }

    /**
     * Gives the referent only for entries made by setRef; a strong entry from set, or a referent
     * that has already been collected, yields null.
     */
    public synchronized <T> T getRefObject(String key) {
        Object obj = map.get(key);

        if (obj == null) {
            Log.d("MM", "getRefObject !!!!" + obj);
            return null;
        }

        if (obj instanceof WeakReference) {

            try {
                return (T) ((WeakReference) obj).get();

            } catch (Throwable e) {
                e.printStackTrace();
                Log.d("MM", Log.getStackTraceString(e));
                map.remove(key);
                Log.d("MM", "remove!!!!" + key);
            }

        } else {
            Log.d("MM", "getRefObject :::" + obj);
        }

        return null;
    }

    /**
     * An existing key blocks the write, even a WeakReference whose referent is gone, so callers
     * must remove the key before storing a new object under it.
     */
    public synchronized void setRef(String key, Object v) {
        Log.d("MM", "setRef :::" + v);
        if (map.containsKey(key)) {
            return;
        }

        WeakReference weakReference = new WeakReference(v);
        map.put(key, weakReference);

    }

    public void remove(String k) {
        map.remove(k);
    }

    public void set(String k, Object v) {
        map.put(k, v);
    }

}
