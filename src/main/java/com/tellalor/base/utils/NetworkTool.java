/*
 * Static Wi-Fi and connectivity helpers that each use the application context from XApp, so none
 * of them needs a context argument.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tellalor.XApp;

public class NetworkTool {

    private static WifiManager wifi() {
        return (WifiManager) XApp.self().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID of the connected Wi-Fi network without quotes, or "". */
    public static String getSSID() {
        WifiManager wm = wifi();
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        // The platform wraps a known SSID in double quotes; removing every quote character turns
        // "home" into home.
        return info.getSSID().replace("\"", "");
    }

    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) XApp.self().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setWifiEnabled(boolean enabled) {
        WifiManager wm = wifi();
        // The platform is called only when the state differs, so repeating a call with the same
        // value does nothing.
        if (wm != null && wm.isWifiEnabled() != enabled) wm.setWifiEnabled(enabled);
    }
}
