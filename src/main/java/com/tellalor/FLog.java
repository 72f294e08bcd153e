package com.tellalor;

import android.util.Log;

/** The framework's debug log. */
public class FLog {
    private static final String TAG = "FLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs a caught throwable with its stack trace. */
    public static void reportThrowable(Throwable t) {
        Log.e(TAG, getStackTraceString(t));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
