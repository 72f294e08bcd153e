/*
 * Restores a value by trying, in order, the value already held, then an Intent extra, then a saved
 * Bundle entry, and returns the first one found. The Long and Integer lookups treat -1 as absent,
 * so a stored -1 falls through every source and yields null. The class-based variants use the
 * class's simple name as the key. The JSON variant parses an Intent string through a MapOpt before
 * falling back to a Serializable in the Bundle.
 */
package com.tellalor.base.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellalor.FLog;

public class MDataUtil {
    /**
     * Sentinel passed as the default to the int reads; a real stored value equal to it cannot be
     * told apart from a missing one.
     */
    public static final int defaultIntValue = -1;
    public static final long defaultLongValue = -1;

    /**
     * A non-null longKey is returned untouched; otherwise the Intent wins over the Bundle, and
     * null results when neither holds a value other than -1. Example: the intent holds 5 → 5; the
     * intent lacks the key and the bundle holds -1 → null.
     */
    public static Long getOrReStoreLongByKey(Long longKey, Intent intent, Bundle bundle, String key) {
        if (longKey != null) {
            return longKey;
        }

        Long longNewKey = MIntentUtil.getLong(intent, key, defaultLongValue);
        if (longNewKey.longValue() != defaultLongValue) {
            return longNewKey;
        }

        longNewKey = MBundleUtil.getLong(bundle, key, defaultLongValue);
        if (longNewKey.longValue() != defaultLongValue) {
            return longNewKey;
        }

        return longKey;
    }

    /**
     * Null is the only absent marker, so an empty string found in the Intent is kept and the
     * Bundle is not read.
     */
    public static String getOrReStoreStringByKey(String stringKey, Intent intent, Bundle bundle, String key) {
        if (stringKey == null) {
            stringKey = MIntentUtil.getString(intent, key);
        }

        if (stringKey == null) {
            stringKey = MBundleUtil.getString(bundle, key);
        }

        return stringKey;
    }

    public static Integer getOrReStoreIntegerByKey(Integer intKey, Intent intent, Bundle bundle, String key) {
        if (intKey != null) {
            return intKey;
        }

        Integer intNewKey = MIntentUtil.getInteger(intent, key, defaultIntValue);
        if (intNewKey.intValue() != defaultIntValue) {
            return intNewKey;
        }

        intNewKey = MBundleUtil.getInt(bundle, key, defaultIntValue);
        if (intNewKey.intValue() != defaultIntValue) {
            return intNewKey;
        }

        return intKey;
    }

    public static <T> T getOrReStoreParcelableByKey(T parcelableKey, Intent intent, Bundle bundle, String key) {
        if (parcelableKey == null) {
            parcelableKey = MIntentUtil.getParcelable(intent, key);
        }

        if (parcelableKey == null) {
            parcelableKey = MBundleUtil.getParcelable(bundle, key);
        }

        return parcelableKey;
    }

    /**
     * Keying by simple name means same-named classes from different packages share one slot.
     */
    public static <T> T getOrReStoreSerByClass(T serKey, Bundle bundle, Bundle another, Class<T> serK) {
        return getOrReStoreSerByKey(serKey, bundle, another, serK.getSimpleName());
    }

    /**
     * Unlike the Intent variants, the second Bundle argument is searched before the first.
     */
    public static <T> T getOrReStoreSerByKey(T serKey, Bundle bundle, Bundle another, String key) {
        if (serKey == null) {
            serKey = MBundleUtil.getSerializable(another, key);
        }

        if (serKey == null) {
            serKey = MBundleUtil.getSerializable(bundle, key);
        }

        return serKey;

    }

    public static <T> T getOrReStoreSerializableByClass(T serKey, Intent intent, Bundle bundle, Class<T> serK) {
        return getOrReStoreSerializableByKey(serKey, intent, bundle, serK.getSimpleName());
    }

    public static <T> T reStoreSerializableByClass(T serKey, Bundle bundle, Class<T> serK) {
        return reStoreSerializableByKey(serKey, bundle, serK.getSimpleName());
    }

    public static <T> T reStoreSerializableByKey(T serKey, Bundle bundle, String key) {
        if (serKey == null) {
            serKey = MBundleUtil.getSerializable(bundle, key);
        }

        return serKey;
    }

    public static <T> T getOrReStoreSerializableByKey(T serKey, Intent intent, Bundle bundle, String key) {
        if (serKey == null) {
            serKey = MIntentUtil.getSerializable(intent, key);
        }

        if (serKey == null) {
            serKey = MBundleUtil.getSerializable(bundle, key);
        }

        return serKey;
    }


    /**
     * Maps a JSON string to the target type; empty input or a failed mapping yields null.
     */

    public static abstract class MapOpt<T> {

        /**
         * Null or empty input skips doMap; any Exception from doMap is reported through FLog and
         * becomes null, so a parse failure looks the same as missing data.
         */
        T map(String jsonKey) {
            if (TextUtils.isEmpty(jsonKey)) {
                return null;
            }

            T ret = null;

            try {
                ret = doMap(jsonKey);
            } catch (Exception e) {
                FLog.reportThrowable(e);
            }

            return ret;
        }

        public abstract T doMap(String jsonKey);
    }


    /**
     * A null from mapOpt, whether the string was absent or failed to parse, sends the lookup on to
     * the Bundle, where the value is read as a Serializable rather than as JSON.
     */
    public static <T> T getOrReStoreJsonV2ByKey(T entity, Intent intent, Bundle bundle, String key,
                                                MapOpt<T> mapOpt) {
        String jsonKey = null;
        if (entity == null) {
            jsonKey = MIntentUtil.getString(intent, key);
            entity = mapOpt.map(jsonKey);
        }

        if (entity == null) {
            entity = MBundleUtil.getSerializable(bundle, key);
        }

        return entity;
    }

}
