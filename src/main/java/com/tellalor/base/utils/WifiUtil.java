/*
 * Joins, checks and configures Wi-Fi networks through WifiManager, obtained each time from
 * SystemServiceUtil, and NetworkTool. connectWPAWifi first compares the current SSID, and only
 * when it differs adds a configuration through addWifiNetwork and passes the returned id to
 * connectByNetworkId. That method retries a disconnect, enable and reconnect sequence with long
 * sleeps, so it blocks its calling thread. The lookup helpers return false or null when the Wi-Fi
 * manager is unavailable or, for saved networks, when fine-location permission is missing.
 */
package com.tellalor.base.utils;

import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tellalor.XApp;

import java.util.List;

public final class WifiUtil {

    private static final String TAG = "WifiUtil";

    /**
     * 连接wifi
     *
     * @param ssid ssid（注意未加密的wifi[即密码为空]连接时密码传入""）
     * @param pass 密码 （注意未加密的wifi[即密码为空]连接时密码传入""）
     * @return 连接是否成功
     */
    public static boolean connectWPAWifi(String ssid, String pass) {
        Log.i(TAG, "connectWPAWifi --- name: " + ssid);
        NetworkTool.setWifiEnabled(true);
        // Wi-Fi is switched on before the comparison, and an equal SSID short-circuits to true
        // without touching saved configurations.
        if (TextUtils.equals(NetworkTool.getSSID(), ssid)) {
            Log.i(TAG, "connectWPAWifi: 已连接该Wi-Fi");
            return true;
        } else {
            int netId = addWifiNetwork(ssid, pass);
            Log.i(TAG, "connectWPAWifi --- addNetwork: " + netId);
            return connectByNetworkId(netId);
        }
    }

    public static boolean connectByNetworkId(int networkId) {
        Log.i(TAG, "connectByNetworkId --- id: " + networkId);
        NetworkTool.setWifiEnabled(true);
        WifiManager wm = SystemServiceUtil.getWifiManager();
        if (wm == null) {
            return false;
        }
        boolean boolStatus = true;
        // An id of -1 means addNetwork failed, so no connection is attempted and false is
        // returned.
        if (networkId != -1) {
            wm.startScan();
            int retryTimes = 5;  //wifi连接重试次数
            // Up to five rounds; a round succeeds only if disconnect, enableNetwork and reconnect
            // all return true, and a failed round sleeps 20 seconds, so the call can block for
            // about 100 seconds.
            for (int retryTime = 0; retryTime < retryTimes; retryTime++) {
                boolStatus = true;
                try {
                    if (!wm.disconnect()) {
                        boolStatus = false;
                    }
                    // Passing true to enableNetwork asks the system to disable the other
                    // configured networks while this one connects.
                    if (!wm.enableNetwork(networkId, true)) {
                        boolStatus = false;
                    }
                    if (!wm.reconnect()) {
                        boolStatus = false;
                    }
                    if (boolStatus) {
                        break;
                    }
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The interrupt flag is restored and retries stop; since sleep only follows a
                    // failed round, the method then returns false.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } else {
            boolStatus = false;
            Log.w(TAG, "connectWPAWifi --- addNetwork return -1 !!!");
        }
        return boolStatus;
    }

    /**
     * 是否已经保存此ssid
     */
    public static boolean isSaved(String name) {
        WifiManager wm = SystemServiceUtil.getWifiManager();
        if (wm == null) {
            return false;
        }
        // A null list, for example without location permission, is reported as not saved.
        List<WifiConfiguration> netList = getWifiList();
        if (netList == null) {
            return false;
        }
        for (WifiConfiguration curWifiCfg : netList) {
            // Configured SSIDs are stored in quotes, so they are stripped before comparing with
            // the plain name.
            String curName = getRealSsid(curWifiCfg.SSID);
            if (TextUtils.equals(curName, name)) {
                return true;
            }
        }
        return false;
    }

    public static String getRealSsid(String ssid) {
        // Only strings longer than two characters lose their surrounding quotes, e.g. "\"Home\""
        // becomes "Home" while "\"\"" is returned unchanged.
        if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 是否已经在扫描列表中
     */
    public static boolean isScanned(String ssid) {
        WifiManager wm = SystemServiceUtil.getWifiManager();
        if (wm == null) {
            return false;
        }
        for (ScanResult unit : wm.getScanResults()) {
            // Scan results are compared as returned, without quote stripping.
            if (TextUtils.equals(unit.SSID, ssid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取手动添加过的Wifi配置列表
     */
    public static List<WifiConfiguration> getWifiList() {
        WifiManager wm = SystemServiceUtil.getWifiManager();
        if (wm == null) {
            return null;
        }
        // Without ACCESS_FINE_LOCATION this returns null instead of querying, so callers must
        // handle null as well as an empty list.
        if (ActivityCompat.checkSelfPermission(XApp.self(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        //必须要有ACCESS_FINE_LOCATION权限，否则返回为null
        return wm.getConfiguredNetworks();
    }

    public static WifiInfo getWifiInfo() {
        WifiManager wm = SystemServiceUtil.getWifiManager();
        if (wm == null) {
            return null;
        }
        return wm.getConnectionInfo();
    }

    /**
     * 添加并保存一个网络配置
     *
     * @param ssid ssid
     * @param pass pass
     * @return 网络id（-1表示失败）
     */
    private static int addWifiNetwork(String ssid, String pass) {
        WifiConfiguration config = new WifiConfiguration();
        // Both values are wrapped in quotes, the form WifiConfiguration takes for text SSIDs and
        // passphrases. An empty pass configures an open network without a key.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(pass)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + pass + "\"";
        }
        // Stays -1 when no manager is available; otherwise it holds addNetwork's result, and
        // saveConfiguration is called to persist the list either way.
        int netId = -1;
        WifiManager wm = SystemServiceUtil.getWifiManager();
        if (wm != null) {
            netId = wm.addNetwork(config);
            Log.i(TAG, "addWifiNetwork: " + netId);
            wm.saveConfiguration();
        }
        return netId;
    }

}
