/*
 * Returns a device identifier: the system ANDROID_ID when it can be read and is non-empty,
 * otherwise a random UUID with its dashes removed (32 hex characters) that is created once and
 * then reused from SpUtils.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String KEY_DEVICE_ID = "unique_device_id";

    /** ANDROID_ID, or a random id kept in the preferences when there is none. */
    public static String getUniqueDeviceId(Context context) {
        String id = null;
        // Any failure while reading the setting falls through to the stored fallback id.
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id)) return id;
        id = SpUtils.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.saveString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
