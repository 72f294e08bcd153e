/*
 * Compares each record's level against an adjustable threshold.
 */
package com.tellalor.log.interceptor;

import android.util.Log;

public class LevelInterceptor  implements Interceptor {
    private int level = Log.VERBOSE;

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean intercept(int level, String tag, String msg) {
        // True for levels at or above the threshold; the VERBOSE default lets every standard
        // Android level through.
        return level >= this.level;
    }
}
