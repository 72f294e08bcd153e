// Stand-in for Bugly (com.tencent.bugly:crashreport): the served SDK reports to its own servers and, as the
// process's crash handler, ends the process (the test JVM) on any uncaught exception. Only what the project
// calls (MApp, DataCenter, FlutterPluginSetup, WebViewContainer); it records the calls.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashReport {
    private static String sAppId;
    private static String sUserId;
    private static String sDeviceId;
    private static final List<String> sExceptions = new ArrayList<>();

    public static class UserStrategy {
        private boolean uploadProcess;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sAppId = appId;
    }

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
    }

    public static void setDeviceId(Context context, String deviceId) {
        sDeviceId = deviceId;
    }

    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return true;
    }

    public static void postException(int category, String name, String message, String stack, Map<String, String> extra) {
        sExceptions.add(name + ": " + message);
    }

    /** The app id of initCrashReport, or null before it. */
    public static String getAppId() {
        return sAppId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    /** "name: message" of each postException. */
    public static List<String> getPostedExceptions() {
        return sExceptions;
    }
}
