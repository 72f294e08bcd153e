/*
 * Supplies Handlers: one lazily created main-thread Handler shared by all callers, and a new
 * background HandlerThread for each getHandler call.
 */
package com.tellalor.base.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

public final class HandlerUtils {

    private static volatile Handler mMainHandler;

    public static Handler getMainHandler(){
        // Double-checked locking; the volatile field makes the new Handler visible to other
        // threads.
        if (mMainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mMainHandler;
    }

    public static Handler getHandler(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            threadName = "default-thread";
        }
        HandlerThread thread = new HandlerThread(threadName);
        // 要先start一个Thread
        thread.start();
        // getLooper waits until the started thread has prepared its Looper, and gives null only if
        // the thread is no longer alive.
        Looper looper = thread.getLooper();
        if (looper != null) {
            return new Handler(looper);
        } else {
            return null;
        }
    }

    public static Handler getHandler() {
        return getHandler(null);
    }
}
