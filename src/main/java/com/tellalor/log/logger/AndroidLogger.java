/*
 * Sends each record straight to the Android system log; flush and release have nothing to do.
 */
package com.tellalor.log.logger;

import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public void println(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }

    @Override
    public void flush() {
        //do nothing
    }

    @Override
    public void release() {
    //do nothing
    }
}
