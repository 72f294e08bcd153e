package com.tellalor.flutter.whale_base_kit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, otherwise posted to the main looper.
 */
public class InMainThread {

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void run(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public static void delay(Runnable runnable, long ms) {
        if (runnable == null) return;
        mHandler.postDelayed(runnable, ms);
    }
}
