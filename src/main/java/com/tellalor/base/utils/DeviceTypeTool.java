/*
 * Classifies the device as a television and sorts serial numbers into types. isSpeTV widens isTV
 * with a set of exact model names and a list of model prefixes. isTV first lets a serial that
 * getSNType puts in a not-TV prefix group veto everything. It then accepts the UI mode, a TV or
 * leanback system feature, or a screen diagonal above 20 inches. The UI mode and the diagonal are
 * cached in static fields after the first successful read, so later calls skip the system
 * services.
 */
package com.tellalor.base.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tellalor.XApp;

import java.lang.reflect.Method;
import java.util.HashSet;

public class DeviceTypeTool {
    /**
     * Exact model names, matched case-sensitively against Build.MODEL; the prefix checks in
     * isSpeTV are case-insensitive instead.
     */
    public final static HashSet<String> devices = new HashSet<String>() {{
        add("Android TV on MStar Amber3");
        add("LeTVX60");
        add("Letv S50 Air");
        add("Letv X50 Air");
        add("MStar Android TV");
        add("X4-50N");
        add("X4-50M");
        add("X50M");
        add("X4-50RP");
        add("HG809A");
        add("Y50");
        add("VOG-AL10");
        add("9R20 X5");
        add("VIDAA_TV");
        add("SoftwinerEvb");
    }};

    /**
     * Cached UiModeManager mode type, where -1 means not read yet, so a failed read is tried again
     * on the next isTV call.
     */
    public static int modeType = -1;

    public static boolean isSpeTV() {
        boolean isSpe = false;
        String tag = Build.MODEL;
        if (!TextUtils.isEmpty(tag)) {
            String tagUpperCase = tag.toUpperCase();
            // An empty model skips this whole test and returns false without consulting isTV at
            // all.
            if (isTV() || devices.contains(tag) || tagUpperCase.startsWith("LETV")
                    || tagUpperCase.startsWith("X4") || tagUpperCase.startsWith("VIDAA")
                    || tagUpperCase.startsWith("VOG") || tagUpperCase.startsWith("HG")
                    || tagUpperCase.startsWith("9R") || tagUpperCase.startsWith("8R")
                    || tagUpperCase.startsWith("LED")
                    ) {
                isSpe = true;
            }
        }
        return isSpe;
    }

    public static synchronized boolean isTV() {
        // A serial in a not-TV prefix group returns false before any other check, overriding the
        // UI mode, the system features and the screen size.
        if (!TextUtils.isEmpty(XApp.self().deviceSN) && getSNType(XApp.self().deviceSN, true) == SN_WHALE_NOT_TV) {
            return false;
        }
        if (modeType == -1) {
            try {
                UiModeManager mode = (UiModeManager) XApp.self().getSystemService(Context.UI_MODE_SERVICE);
                if (mode != null) {
                    modeType = mode.getCurrentModeType();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Any one signal is enough; while the mode is still unknown (-1), the result rests on the
        // system feature and the screen size.
        return modeType == Configuration.UI_MODE_TYPE_TELEVISION || hasTvSystemFeature()
                || getScreenInch() > 20;
    }

    /**
     * Cached diagonal in inches, where 0 means not computed; a failed measurement leaves it at 0,
     * so it is measured again on the next call.
     */
    private static double mInch = 0;
    private static double getScreenInch(){
        if (mInch != 0){
            return mInch;
        }
        float x = 0, y = 0;
        try {
            //取得窗口属性
            WindowManager windowManager = (WindowManager) XApp.self().
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            //取得屏幕显示指标
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int screenWidth;
            int screenHeight;
            // The real size includes system decorations, unlike the DisplayMetrics pixels, so the
            // newer branches measure the full panel and only the oldest falls back to the metrics.
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if(Build.VERSION.SDK_INT >= 14){
                Method m1 = Display.class.getMethod("getRawHeight");
                Method m2 = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) m2.invoke(display);
                screenHeight = (Integer) m1.invoke(display);
            } else{
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }

            //宽度(英寸)的平方
            x = screenWidth / dm.xdpi * (screenWidth / dm.xdpi);
            //高度(英寸)的平方
            y = screenHeight / dm.ydpi * (screenHeight / dm.ydpi);
            // Pythagoras over the physical sizes: 1920x1080 pixels at 96 dpi each way gives 20 by
            // 11.25 inches, and sqrt(400 + 126.5625) is about 22.95, which isTV counts as a TV.
            mInch = Math.sqrt(x + y); //单位inch
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInch;
    }

    private static boolean hasTvSystemFeature() {
        boolean isTv = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                isTv = XApp.self().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION);
            }
            if (!isTv && Build.VERSION.SDK_INT >= 21) {
                isTv = XApp.self().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
            }
        } catch (Exception e) {
            isTv = false;
            e.printStackTrace();
        }
        return isTv;
    }

    public static final int SN_SELF = 1;
    public static final int SN_WHALE_NOT_TV = 2;
    public static final int SN_TYPE_INVALID = -1;
    public static final int SN_TYPE_NORMAL = 0;
    public static final int SN_TYPE_OTHER = 100;

    /**
     * Passes notTVfirst as false, so the not-TV groups fall through to the own-serial check
     * instead of returning SN_WHALE_NOT_TV.
     */
    public static int getSNType(String sn) {
        return getSNType(sn, false);
    }

    public static String getSNTypeStart(String sn) {
        // A serial needs at least five characters, but only the first four are returned: "WA02X"
        // gives "WA02", while "WA02" alone gives null.
        if (!TextUtils.isEmpty(sn) && sn.length() >= 5) {
            return sn.substring(0, 4);
        }
        return null;
    }

    public static int getSNType(String sn, boolean notTVfirst) {
        int snType = SN_TYPE_INVALID;
        if (!TextUtils.isEmpty(sn) && sn.length() >= 5) {
            String start = getSNTypeStart(sn);
            if (TextUtils.isEmpty(start)) return snType;
            // Cases fall through without break. With notTVfirst false, a "WRL2" serial passes both
            // not-TV returns and lands on the own-serial check, giving SN_SELF only if it equals
            // XApp.self().deviceSN and SN_TYPE_INVALID otherwise; with true it returns
            // SN_WHALE_NOT_TV. Unlisted prefixes are SN_TYPE_NORMAL, and empty or short serials
            // are SN_TYPE_INVALID.
            switch (start) {
                case "WLM2":
                case "WSA3":
                case "WSA2":
                    return SN_TYPE_OTHER;
                case "WRL2":
                case "WRL3":
                case "WRL4":
                    if (notTVfirst) return SN_WHALE_NOT_TV;
                case "WPL2":
                case "WAA2":
                case "WA03":
                case "WA50":
                case "WA20":
                case "WOP2":
                case "WA01":
                case "WA99":
                    if (notTVfirst) return SN_WHALE_NOT_TV;
                case "WA02":
                case "WAL2":
                    // 已知前缀只有本机序列号才有效
                    if (TextUtils.equals(sn, XApp.self().deviceSN)) {
                        return SN_SELF;
                    } else {
                        return SN_TYPE_INVALID;
                    }
                default:
                    return SN_TYPE_NORMAL;
            }
        }
        return snType;
    }
}
