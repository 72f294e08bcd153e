/*
 * Classifies the device's active connection into an APN value and caches it in a static field.
 * getApn() fills the cache on first use and refreshNetwork() replaces it on demand. getNetInfo()
 * does not use the cache: it reads the connection again on each call, and adds the Wi-Fi SSID and
 * signal strength only when the connection is Wi-Fi.
 */
package com.tellalor.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tellalor.XApp;

/** The current network, read from ConnectivityManager; refreshNetwork() re-reads it. */
public class NetworkUtil {

    /**
     * Null until the first read; volatile so a refresh made on one thread is seen by readers on
     * other threads.
     */
    private static volatile APN sApn;

    public static class NetInfo {
        public APN apn = APN.NO_NETWORK;
        public String ssid = "";
        /**
         * Stays 10000 whenever no Wi-Fi info was read, for example on mobile data or with no
         * network.
         */
        public int rssi = 10000;
    }

    public static APN getApn() {
        if (sApn == null) refreshNetwork();
        return sApn;
    }

    public static void refreshNetwork() {
        sApn = readApn(XApp.self());
    }

    private static APN readApn(Context context) {
        if (context == null) return APN.NO_NETWORK;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as NO_NETWORK, the same as having no
        // network at all.
        if (info == null || !info.isConnected()) return APN.NO_NETWORK;
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return APN.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return APN.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return APN.ETHERNET;
            default:
                return APN.OTHER;
        }
    }

    public static NetInfo getNetInfo(Context context) {
        NetInfo net = new NetInfo();
        net.apn = readApn(context);
        if (net.apn == APN.WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            if (wi != null) {
                net.ssid = wi.getSSID();
                net.rssi = wi.getRssi();
            }
        }
        return net;
    }
}
