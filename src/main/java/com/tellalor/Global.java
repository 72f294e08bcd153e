package com.tellalor;

import android.content.pm.ApplicationInfo;

public class Global {

    /** True for a debuggable build of the app. */
    public static boolean isDev() {
        XApp app = XApp.self();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
