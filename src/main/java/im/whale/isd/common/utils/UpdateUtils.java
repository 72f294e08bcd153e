/*
 * Decides whether a newer app version exists, records how urgent the update is, detects a
 * completed update across launches and opens the store page. checkUpdate compares the cloud
 * version info from ChannelUtils with the installed version code. It keeps the urgency in static
 * state read through getUpdateStatus, so it must run before that getter. checkUpdateAppSuccess
 * keeps the last seen version code through SpUtils and reports a tracking event when it changes.
 */
package im.whale.isd.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tellalor.base.utils.AppUtils;
import com.tellalor.base.utils.FileIOUtils;
import com.tellalor.base.utils.FileUtil;
import com.tellalor.base.utils.SpUtils;
import com.tellalor.base.utils.ToastUtil;

import im.whale.isd.common.model.bean.UpdateApkRequest;
import im.whale.isd.common.utils.channel.ChannelUtils;

import java.io.File;

public class  UpdateUtils {

    // 1: recommended update, 2: forced update, 3: no update
    private static int updateStatus = 3;
    //旧的版本号 versionCode
    private static String KEY_OLD_VERSION = "old_version_code";

    /**
     * When true, any available update is treated as at least recommended.
     */
    public static boolean isManualCheck;


    /**
     * 检查版本是否更新
     */
    public static boolean checkUpdate(Context context) {
        // A null result returns false and leaves updateStatus as it was.
        UpdateApkRequest updateApkRequest = ChannelUtils.getUpdateInfo();
        if (updateApkRequest == null) return false;
        int localVersionCode = AppUtils.getAppVersionCode(context);
        //云端versionCode大于本地版本号，需要升级
        boolean isUpdate = updateApkRequest.versionCode > localVersionCode;
        if (isUpdate) {
            // The forced check runs second so it overrides the recommended one. For example, with
            // local 100, cloud 105, recommend 102 and enforce 101, the status becomes 1 and then
            // 2.
            if (updateApkRequest.miniRecommendVersionCode > localVersionCode || isManualCheck) {
                updateStatus = 1;
            }
            if (updateApkRequest.miniEnforceVersionCode > localVersionCode) {
                updateStatus = 2;
            }
        } else {
            // With no newer version, downloaded packages in the apks directory are deleted.
            String path = FileUtil.getSdCardPath("apks");
            FileIOUtils.deleteDir(new File(path));
            XLog.d("no version update apk is required ");
        }
        return isUpdate;
    }

    /**
     * 更新状态
     *
     * @return
     */
    public static int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * APP更新成功的埋点
     *
     * @param versionCode
     * @return 是否上报成功  true：上报成功 false:上报失败
     */
    public static boolean checkUpdateAppSuccess(String versionCode) {
        // The first call only stores the code. A later call with a different code, higher or
        // lower, stores it and reports the event. With "10" stored, passing "11" returns true,
        // while passing "10" returns false.
        boolean isReport = false;
        String oldVersionCode = SpUtils.getString(KEY_OLD_VERSION);
        //判断 version code 是否相同
        if (TextUtils.isEmpty(oldVersionCode)) {
            SpUtils.saveString(KEY_OLD_VERSION, versionCode);
        } else if (!TextUtils.equals(oldVersionCode, versionCode)) {
            SpUtils.saveString(KEY_OLD_VERSION, versionCode);
            isReport = true;
            TrackUtil.logUpdateAppSuccessEvent();
        }
        return isReport;
    }


    /**
     * Opens the store page for this package, and NEW_TASK lets the start succeed from a
     * non-activity context. On failure it shows a toast only for ActivityNotFoundException with
     * channel "YYB", and it always logs the go-market error event.
     */
    public static void goToMarket(Context mContext, UpdateApkRequest apkRequest) {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (apkRequest.channel.equals("YYB") ||
                    (apkRequest.channel.equals("Huawei") ||
                            apkRequest.channel.equals("OPPO") || apkRequest.channel.equals("VIVO")
                            || apkRequest.channel.equals("Xiaomi"))) {
                // the channel is only read here; a missing channel ends in the error path below
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ActivityNotFoundException &&
                    apkRequest.channel.equals("YYB")) {
                ToastUtil.toastMsg("请先安装应用宝");
            }
            TrackUtil.logGoMarketErrorEvent();
        }
    }

    /**
     * Same store launch, without the toast or the tracking event.
     */
    public static void goToMarket(Context mContext) {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
