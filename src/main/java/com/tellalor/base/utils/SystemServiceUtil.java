/*
 * Hands out Android system services through the application context of XApp.self(), so callers
 * need no Context of their own. Each getter looks the service up again on every call and keeps no
 * cached instance. It casts the result of getSystemService to the matching manager type. A service
 * unavailable on the device gives null, and the cast passes that null through to the caller.
 */
package com.tellalor.base.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.PowerManager;
import android.view.WindowManager;

import com.tellalor.XApp;

public final class SystemServiceUtil {
  /**
   * PackageManager comes from Context.getPackageManager; it is the one getter here that does not
   * look up a service by name.
   */
  public static PackageManager getPackageManager() {
    return XApp.self().getApplicationContext().getPackageManager();
  }

  public static ConnectivityManager getConnectivityManager() {
    return (ConnectivityManager) XApp.self().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public static WifiManager getWifiManager() {
    // The lookup uses the application context, so the WifiManager is not bound to any Activity's
    // lifetime.
    return (WifiManager) XApp.self().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
  }

  public static WifiP2pManager getWifiP2pManager() {
    return (WifiP2pManager) XApp.self().getApplicationContext().getSystemService(Context.WIFI_P2P_SERVICE);
  }

  public static WindowManager getWindowManager() {
    return (WindowManager) XApp.self().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
  }

  public static ActivityManager getActivityManager() {
    return (ActivityManager) XApp.self().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
  }

  public static ClipboardManager getClipboardManager() {
    return (ClipboardManager) XApp.self().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
  }

  public static PowerManager getPowerManager() {
    return (PowerManager) XApp.self().getApplicationContext().getSystemService(Context.POWER_SERVICE);
  }

  public static UsageStatsManager getUsageStatsManager() {
    return (UsageStatsManager) XApp.self().getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
  }

  public static AudioManager getAudioManager() {
    return (AudioManager) XApp.self().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
  }

  public static AlarmManager getAlarmManager() {
    return (AlarmManager) XApp.self().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
  }

  public static AppOpsManager getAppOpsManager() {
    // The cast is not checked at compile time, so a mismatched service name would fail only at run
    // time with ClassCastException.
    return (AppOpsManager) XApp.self().getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
  }

  public static MediaProjectionManager getMediaProjectionManager() {
    return (MediaProjectionManager) XApp.self().getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
  }

  public static NetworkStatsManager getNetworkStatsManager() {
    return (NetworkStatsManager) XApp.self().getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
  }
}
