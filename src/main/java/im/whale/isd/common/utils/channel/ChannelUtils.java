/*
 * Reports which distribution channel the app was packaged for and helps with installing downloaded
 * updates. getChannel checks a static flag set through setIsI18n, then the channel that the
 * VasDolly reader finds in the APK, then falls back to the Whale constant. The install helpers
 * branch on Android 8.0 (API 26): from there on, permission to install unknown apps is a per-app
 * grant, and before it a global secure setting. getUpdateInfo rebuilds an UpdateApkRequest from an
 * engine cache entry keyed by that class's name.
 */
package im.whale.isd.common.utils.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.tellalor.framework.engine.XEngine;
import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.common.model.bean.UpdateApkRequest;

public class ChannelUtils {
    private final static String DEFAULT_CHANNEL = ChannelConstant.CHANNEL_WHALE;
    /**
     * This is static and unsynchronized, so setIsI18n must run before getChannel for the override
     * to apply.
     */
    private static boolean isI18NChannel = false;

    public static String getChannel(Context context) {
        if (isI18NChannel) {
            return "google-play";
        }
        String channel = ChannelReaderUtil.getChannel(context);
        // A null or empty result, as when the APK carries no channel, falls through to
        // DEFAULT_CHANNEL.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return DEFAULT_CHANNEL;
    }

    public static void setIsI18n(boolean isI18n) {
        isI18NChannel = isI18n;
    }

    public static void openAutoInstallSetting(final Context cxt) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // On API 26 and above the settings screen is scoped to this package through a
                // package: URI.
                intent.setData(Uri.parse("package:" + cxt.getPackageName()));
            } else {
                intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
            }
            // NEW_TASK is required because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            cxt.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAutoInstallOpen(Context cxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return cxt.getPackageManager().canRequestPackageInstalls();
        } else {
            // Before API 26 the global INSTALL_NON_MARKET_APPS flag decides, and it reads as 0
            // (off) when the setting is absent.
            return Settings.Secure.getInt(cxt.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1 ? true : false;
        }
    }

    public static UpdateApkRequest getUpdateInfo() {
        return ModelUtils.create(XEngine.getMMapCache(UpdateApkRequest.class.getName()), UpdateApkRequest.class);
    }
}
