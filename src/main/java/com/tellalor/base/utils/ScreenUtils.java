/*
 * Reports screen dimensions in pixels and whether the display counts as a tall, full-screen one.
 * Real sizes come from Display.getRealSize on the default display and are cached per orientation
 * in a shared two-slot array, while the other sizes come from the context's resource
 * DisplayMetrics. getFullActivityHeight uses isAllScreenDevice to choose between these two
 * sources, and that answer is computed once and kept for the life of the process. When no context
 * is given, orientation and the WindowManager come from XApp.self() instead.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tellalor.XApp;

public class ScreenUtils {
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    /**
     * Slot 0 holds the portrait real size and slot 1 holds every other orientation. A slot is
     * filled on first request and never cleared, and both synchronized real-size getters share it.
     */
    private volatile static Point[] mRealSizes = new Point[2];
    private static volatile boolean mIsAllScreenDevice;
    /**
     * This flag is set before the ratio is measured, so later calls return mIsAllScreenDevice
     * without touching the WindowManager.
     */
    private static volatile boolean mHasCheckAllScreen;

    /**
     * @return if this screen is a all screen devices,return the screen height is the heights of physics screen.
     */
    public static int getFullActivityHeight(Context context) {
        // On a tall full-screen device the height comes from Display.getRealSize, which does not
        // subtract system decorations; on other devices it comes from the resource metrics.
        if (!ScreenUtils.isAllScreenDevice()) {
            return ScreenUtils.getScreenHeight(context);
        } else {
            return ScreenUtils.getScreenRealHeight(context);
        }
    }

    public static synchronized int getRealScreenWidth(Context activity) {
        // Display.getRealSize exists only from API 17, so older releases fall back to
        // DisplayMetrics, which gives 0 for a null context.
        if (Build.VERSION.SDK_INT < 17) {
            return getScreenWidth(activity);
        }

        int orientation;
        if (activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        } else {
            orientation = XApp.self().getResources().getConfiguration().orientation;
        }

        int screenIndex = PORTRAIT;
        // Any orientation other than portrait, including undefined, maps to the landscape slot.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            screenIndex = LANDSCAPE;
        }

        if (mRealSizes[screenIndex] == null) {
            final WindowManager wm;
            if (activity != null) {
                wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            } else {
                wm = (WindowManager) XApp.self().getSystemService(Context.WINDOW_SERVICE);
            }

            // When there is no WindowManager, nothing is cached, so the next call tries again.
            if (wm == null) {
                return getScreenWidth(activity);
            }

            Display display = wm.getDefaultDisplay();
            Point mRealSize = new Point();
            display.getRealSize(mRealSize);

            mRealSizes[screenIndex] = mRealSize;
        }

        return mRealSizes[screenIndex].x;
    }

    public static synchronized int getScreenRealHeight(Context activity) {
        if (Build.VERSION.SDK_INT < 17) {
            return getScreenHeight(activity);
        }

        int orientation;
        if (activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        } else {
            orientation = XApp.self().getResources().getConfiguration().orientation;
        }

        int screenIndex = PORTRAIT;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            screenIndex = LANDSCAPE;
        }

        if (mRealSizes[screenIndex] == null) {
            final WindowManager wm;
            if (activity != null) {
                wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            } else {
                wm = (WindowManager) XApp.self().getSystemService(Context.WINDOW_SERVICE);
            }

            if (wm == null) {
                return getScreenHeight(activity);
            }

            Display display = wm.getDefaultDisplay();
            Point mRealSize = new Point();
            display.getRealSize(mRealSize);

            mRealSizes[screenIndex] = mRealSize;
        }

        return mRealSizes[screenIndex].y;
    }

    public static int getScreenHeight(Context activity) {
        // The height stays 0 when the context is null, so callers get 0 rather than an exception.
        int screenHeight = 0;
        if (activity != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context activity) {
        int screenW = 0;
        if (activity != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            screenW = metrics.widthPixels;
        }
        return screenW;
    }

    public static boolean isAllScreenDevice() {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) XApp.self().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Putting the short side in width makes the ratio the same in either rotation. For
            // example, 1080x2160 gives 2160/1080 = 2.0, which is at least 1.97, so the result is
            // true; 1080x1920 gives about 1.78, so the result is false.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * 判断当前屏幕方向是否为竖向
     *
     * @param context
     * @return true 为竖向
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // The context must be non-null. Only ORIENTATION_PORTRAIT gives true, so square or
        // undefined orientations give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
