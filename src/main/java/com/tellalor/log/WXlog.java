package com.tellalor.log;

import android.util.Log;

/** The log module's own debug output (not uploaded). */
public class WXlog {
    private static final String TAG = "WXlog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
