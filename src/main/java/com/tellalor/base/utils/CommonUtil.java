/*
 * Static helpers for an Android app: screen and device queries, lenient string parsing, byte and
 * IP packing, shell and package operations, app launching, cache cleanup and emptiness checks.
 * Screen density, width and height are read from the application's display metrics on first use
 * and then reused from static fields that hold -1 until filled. Install and uninstall try a root
 * shell pm command first and fall back to AppUtils when that fails or no root is available. The
 * parsing, exec, launch and cleanup methods catch their own exceptions and return a default such
 * as 0, false or "" instead of throwing.
 */
package com.tellalor.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tellalor.XApp;
import com.tellalor.log.WXlog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Joins the prefix and the number in getKey, so getKey("video", 3) gives "video_  _3".
     */
    private static final String KEY_GEN_CONNECTOR = "_  _";
    /**
     * Counter behind getUniqueId. It is volatile, but every change goes through the synchronized
     * getter.
     */
    protected static volatile int mUniqueId;
    public static final int SCREEN_DENSITY_LOW = 120;
    public static final int SCREEN_DENSITY_MEDIUM = 160;
    public static final int SCREEN_DENSITY_HIGH = 240;
    /**
     * Holds -1 until getScreenDensity reads the value, after which the cached value is returned.
     */
    private static int screenDensity = -1;
    private static String uuid;
    /**
     * Holds -1 until the getters first read the display metrics. Because the field is public,
     * callers can overwrite it, or reset it to -1 to force a fresh read.
     */
    public static int currentDeviceWidth = -1;
    public static int currentDeviceHeight = -1;
    public static float currentDensity;

    /**
     * Returns the current value and then increments it, so ids start at 0. The class lock keeps
     * two callers from getting the same id, and after Integer.MAX_VALUE the counter wraps to
     * Integer.MIN_VALUE.
     */
    public static synchronized int getUniqueId() {
        return mUniqueId++;
    }

    /**
     * Holds the class lock, so it never runs at the same time as the other static synchronized
     * methods here, such as installApk and uninstallApk.
     */
    public static synchronized String getOrGenUniqueDeviceId(Context context) {
        return DeviceUtils.getUniqueDeviceId(context);
    }

    /**
     * With root, runs "pm install -r" (replace an installed package) in a root shell. A non-zero
     * exit code logs the result and falls back to AppUtils.installApp, which is also the only path
     * used without root.
     */
    public static synchronized void installApk(Context context, String apkPath) {
        if (ShellUtils.isRoot()) {
            ShellUtils.CommandResult rs = ShellUtils.execCmd("pm install -r " + apkPath, true);
            if (rs.result != 0) {
                WXlog.d("InstallApk Failure Error Msg : ShellUtils pm install -r result ="  + rs.toString());
                AppUtils.installApp(context, apkPath);
            }
        } else {
            AppUtils.installApp(context, apkPath);
        }
    }

    /**
     * Uses the same root-first order as installApk, with "pm uninstall" and AppUtils.uninstallApp
     * as the fallback.
     */
    public static synchronized void uninstallApk(Context context, String packageName) {
        if (ShellUtils.isRoot()) {
            ShellUtils.CommandResult rs = ShellUtils.execCmd("pm uninstall " + packageName, true);
            if (rs.result != 0) {
                WXlog.d("unInstallApk Failure Error Msg : ShellUtils pm install -r result ="  + rs.toString());
                AppUtils.uninstallApp(context, packageName);
            }
        } else {
            AppUtils.uninstallApp(context, packageName);
        }
    }


    /**
     * 获取屏幕的densityDpi，获取失败时返回中等密度
     *
     * @return
     */
    public static int getScreenDensity() {
        if (screenDensity == -1) {
            DisplayMetrics dm = XApp.self().getResources().getDisplayMetrics();
            try {
                // Any failure to find or read densityDpi through reflection lands in the catch and
                // yields SCREEN_DENSITY_MEDIUM (160).
                Field f = DisplayMetrics.class.getField("densityDpi");
                screenDensity = f.getInt(dm);
            } catch (Exception e) {
                screenDensity = SCREEN_DENSITY_MEDIUM;
            }
        }
        return screenDensity;
    }

    /**
     * 将int变为4位的bytes
     *
     * @param i
     * @return
     */
    public static byte[] intToBytes(int i) {
        // Big-endian order: 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}. Each unsigned shift and
        // mask keeps only the wanted byte.
        byte[] bt = new byte[4];
        bt[0] = (byte) (0xff & (i >>> 24));
        bt[1] = (byte) (0xff & (i >>> 16));
        bt[2] = (byte) (0xff & (i >>> 8));
        bt[3] = (byte) (0xff & i);
        return bt;
    }

    /**
     * 将4位的byte变成int
     *
     * @param bt
     * @param off 偏移量
     * @return
     */
    public static int bytesToInt(byte[] bt, int off) {
        // Reads bt[off] through bt[off+3] as big-endian, the inverse of intToBytes. Masking with
        // 0xff stops sign extension, so byte -1 counts as 255. The array needs at least off + 4
        // elements, or an ArrayIndexOutOfBoundsException is thrown.
        int byte1 = bt[off + 0] & 0xff;
        int byte2 = bt[off + 1] & 0xff;
        int byte3 = bt[off + 2] & 0xff;
        int byte4 = bt[off + 3] & 0xff;
        return ((byte1 << 24) | (byte2 << 16) | (byte3 << 8) | byte4);
    }


    /**
     * 将点分IP转为int，第一段放在最低字节
     *
     * @param ipAddr00
     * @return
     */
    public static int stringIpToInt(String ipAddr00) {
        if (ipAddr00 == null) {
            return 0;
        }

        try {
            long[] ip = new long[4];

            //增加当IP段不正确时的容错机制
            int position1 = ipAddr00.indexOf(".");
            // A missing dot leaves a position at -1, which makes a later substring call throw so
            // the catch returns 0. For example, "1.2.3" gives 0.
            int position2 = ipAddr00.indexOf(".", position1 + 1);
            int position3 = ipAddr00.indexOf(".", position2 + 1);

            ip[0] = Long.parseLong(ipAddr00.substring(0, position1));
            ip[1] = Long.parseLong(ipAddr00.substring(position1 + 1, position2));
            ip[2] = Long.parseLong(ipAddr00.substring(position2 + 1, position3));
            ip[3] = Long.parseLong(ipAddr00.substring(position3 + 1));

            return (int) ((ip[3] << 24) + (ip[2] << 16) + (ip[1] << 8) + ip[0]);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        if (currentDeviceWidth == -1) {
            // The value is cached after the first read, so later changes such as a rotation are
            // not seen until the field is reset to -1.
            currentDeviceWidth = XApp.self().getResources().getDisplayMetrics().widthPixels;
        }
        return currentDeviceWidth;
    }

    /**
     * @return 屏幕高度
     */
    public static int getScreenHeight() {

        if (currentDeviceHeight == -1) {
            // Cached the same way as the width.
            currentDeviceHeight = XApp.self().getResources().getDisplayMetrics().heightPixels;
        }
        return currentDeviceHeight;
    }


    /**
     * 获得当前Android系统的SDK版本
     */
    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取运行时内存使用情况
     */
    public static String getMemoryInfo(Context context) {
        StringBuffer mStringBuffer = new StringBuffer();
        Runtime mRuntime = Runtime.getRuntime();
        mStringBuffer.append("JVM MemoryInfo [maxMemory:");
        // Runtime figures are divided by 1024 to give kilobytes and describe this process's heap.
        // The ActivityManager figures below describe the whole device.
        mStringBuffer.append(mRuntime.maxMemory() / 1024);
        mStringBuffer.append("kb");
        mStringBuffer.append(" |totalMemory:");
        mStringBuffer.append(mRuntime.totalMemory() / 1024);
        mStringBuffer.append("kb]");
        mStringBuffer.append(" |freeMemory:");
        mStringBuffer.append(mRuntime.freeMemory() / 1024);
        mStringBuffer.append("kb");
        // *System Memory Info
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mMemoryInfo);
        mStringBuffer.append("\n System MemoryInfo [availMem:");
        mStringBuffer.append(mMemoryInfo.availMem / 1024);
        mStringBuffer.append("kb");
        mStringBuffer.append(" |threshold:");
        mStringBuffer.append(mMemoryInfo.threshold / 1024);
        mStringBuffer.append("kb");
        // MemoryInfo.totalMem exists only from API 16, so it is appended only on those versions.
        if (Build.VERSION.SDK_INT >= 16) {
            mStringBuffer.append(" |totalMem:");
            mStringBuffer.append(mMemoryInfo.totalMem / 1024);
            mStringBuffer.append("kb");
        }
        mStringBuffer.append(" |lowMemory:").append(mMemoryInfo.lowMemory).append("]");
        return mStringBuffer.toString();
    }

    /**
     * 是否支持Android 多点触控
     *
     * @return
     */
    public static boolean isSupportMultiTouch() {
        Class<MotionEvent> cls = MotionEvent.class;
        Method[] methodList = cls.getDeclaredMethods();
        boolean hasPointerCount = false;
        boolean hasPointerId = false;
        for (Method m : methodList) {
            if (m.getName().equals("getPointerCount")) {
                hasPointerCount = true;
                continue;
            }
            if (m.getName().equals("getPointerId")) {
                hasPointerId = true;
            }
        }
        // On SDK 7 and above the result is always true, whatever the method scan found. Below
        // that, MotionEvent must declare both getPointerCount and getPointerId.
        return getAndroidSDKVersion() >= 7 || (hasPointerCount && hasPointerId);
    }

    /**
     * 将一个字符串转化为INT类型，空字符串时返回0
     *
     * @param value
     * @return
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * 将一个字符串转化为INT类型,
     *
     * @param value
     * @param defaultValue 指定要返回的默认值
     * @return
     */
    public static int parseInt(String value, int defaultValue) {
        int output = defaultValue;
        // null or "" returns the default without logging. Text like "12a", or a number beyond int
        // range, prints a stack trace and also returns the default.
        if (TextUtils.isEmpty(value)) {
            return output;
        }
        try {
            output = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 将一个字符串转化为FLOAT类型,
     *
     * @param value
     * @param defaultValue 指定要返回的默认值
     * @return
     */
    public static float parseFloat(String value, float defaultValue) {
        float output = defaultValue;
        try {
            // There is no empty check here. A null input throws inside parseFloat and is caught,
            // so both null and "" give defaultValue.
            output = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 将一个字符串转化为LONG类型,
     *
     * @param value
     * @param defaultValue 指定要返回的默认值
     * @return
     */
    public static long parseLong(String value, long defaultValue) {
        long output = defaultValue;
        try {
            // null or unparsable text, for example "1.5", falls back to defaultValue.
            output = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 将String转成double
     *
     * @param value
     * @return
     */
    public static double parseDouble(String value) {
        double output = 0d;
        try {
            // Returns a fixed 0.0 for null or unparsable text.
            output = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 将String转成boolean，空字符串时返回false
     *
     * @param value
     * @return
     */
    public static boolean parseBoolean(String value) {
        boolean is = false;
        if (TextUtils.isEmpty(value)) {
            return is;
        }
        // Boolean.parseBoolean does not throw. It returns true only for "true" in any letter case,
        // so "yes" or "1" give false.
        try {
            is = Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }


    /**
     * 显示软键盘
     *
     * @param context
     * @param editText
     */
    public static void showSoftKeyBroad(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT); // 显示输入法
    }

    /**
     * 关闭软键盘
     *
     * @param context
     * @param editText
     */
    public static void hideSoftKeyBroad(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from editText, so hiding works only while that view is attached
        // to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏输入法
    }


    /**
     * Runs a command and returns its stderr, then a newline, then its stdout, decoded with the
     * platform charset. For example, stdout "ok" with empty stderr yields "\nok". Any exception
     * returns "", and the finally block destroys the process whenever one was started.
     */
    public static String exec(String[] command) {
        ProcessBuilder pb = new ProcessBuilder(command);
        Process process = null;
        ByteArrayOutputStream outstr = null;
        InputStream in = null;
        InputStream inError = null;
        try {
            outstr = new ByteArrayOutputStream();
            process = pb.start();
            inError = process.getErrorStream();
            in = process.getInputStream();
            final InputStream inOut = in;
            final ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
            // stdout is drained on its own thread while this thread drains stderr, so the child
            // cannot stall writing to a full pipe that nobody reads.
            Thread outReader = new Thread(() -> {
                try {
                    int b;
                    while ((b = inOut.read()) != -1) {
                        outBuf.write(b);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            outReader.start();
            int read = -1;
            while ((read = inError.read()) != -1) {
                outstr.write(read);
            }
            outstr.write('\n');
            // Waits for the stdout reader to finish before its buffer is appended, so the copied
            // output is complete.
            outReader.join();
            outBuf.writeTo(outstr);
            return new String(outstr.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outstr != null) {
                try {
                    outstr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inError != null) {
                try {
                    inError.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }


    /**
     * 以下划线为分隔符生成Key
     *
     * @param prev
     * @param suffix
     * @return
     */
    public static String getKey(String prev, int suffix) {
        return prev + KEY_GEN_CONNECTOR + Integer.toString(suffix);
    }

    /**
     * 启动第三方应用程序
     *
     * @param packageName
     * @param bundle
     * @return
     */
    public static boolean lanuchApp(String packageName, Bundle bundle) {
        try {
            // Uses the package's launcher intent first. If there is none but getPackageInfo finds
            // the package, an Intent whose action is the package name is tried instead. An
            // uninstalled package makes getPackageInfo throw, and the catch turns that into false.
            Intent intent = XApp.self().getPackageManager().getLaunchIntentForPackage(packageName);
            if ((intent == null) && (XApp.self().getPackageManager().getPackageInfo(packageName, 1) != null)) {
                intent = new Intent(packageName);
            }

            if (intent != null) {
                if (bundle != null)
                    intent.putExtras(bundle);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                // activity is started from the application context rather than from an activity.
                intent.setFlags(268435456);
                XApp.self().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 启动Activity
     *
     * @param name
     * @param bundle
     * @return
     */
    public static boolean startActivity(String name, Bundle bundle) {
        try {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            // name must be a fully qualified class name. An unknown class or a failed start
            // returns false.
            Intent intent = new Intent(XApp.self(), Class.forName(name));
            if (bundle != null)
                intent.putExtras(bundle);
            intent.setFlags(268435456);
            XApp.self().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 修改权限
     */
    public static void chmod(String path) {
        String[] command = {"chmod", "755", path};
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runtime.exec starts "chmod 755" and returns without waiting, so the mode may not be
            // applied yet when this method returns. The exit code is never checked.
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清理过时时间是过时时间的下载视频文件
     * return 返回清理的视频文件的大小
     */
    public static long cleanExpirationVideo(String dir) {
        if (TextUtils.isEmpty(dir)) return 0;
        File file = new File(dir);
        if (!file.exists()) return 0;
        try {
            File[] files = file.listFiles(arg0 -> {
                long lastModified = arg0.lastModified();
                // Picks only direct children last modified more than 24 hours (86,400,000 ms) ago.
                // A lastModified of 0, which is what is reported when the time is unknown, never
                // matches.
                if (lastModified > 0 && (System.currentTimeMillis() - lastModified) > 24 * 60 * 60 * 1000) {//保存24小时，单位毫秒
                    return true;
                }
                return false;
            });
            long size = 0;
            // listFiles returns null when dir is not a directory or cannot be read, and the result
            // is then 0.
            if (files != null) {
                for (File f : files) {
                    // Each size is read before deletion, since it can no longer be measured
                    // afterwards. The returned total is the sum for all matched entries.
                    size += FileIOUtils.getFileSize(f.getAbsolutePath());
                    FileIOUtils.deleteDir(f);
                }
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * null, whitespace-only strings and an empty JSONObject, JSONArray, Map, List or Set count as
     * empty. Any other type, for example the Integer 0, is not empty. A Throwable during the check
     * also returns true.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }

        try {
            if (o instanceof String) {
                String s = ((String) o).toString();
                return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
            } else if (o instanceof JSONObject) {
                JSONObject jSon = (JSONObject) o;
                return jSon.length() < 1;
            } else if (o instanceof JSONArray) {
                JSONArray jSonArray = (JSONArray) o;
                return jSonArray.length() < 1;
            } else if (o instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) o;
                return map.isEmpty();
            } else if (o instanceof List) {
                List<?> list = (List<?>) o;

                return list.isEmpty();
            } else if (o instanceof Set) {
                Set<?> set = (Set<?>) o;
                return set.isEmpty();
            }
        } catch (Throwable e) {
            return true;
        }
        return false;
    }


    /**
     * 返回某一位是否被被置位
     *
     * @param value
     * @param pos   位置
     * @return
     */
    public static boolean isBitSetted(int value, int pos) {
        // Position 0 is the lowest bit: value 5 (binary 101) gives true for positions 0 and 2 and
        // false for position 1. Java uses only the low five bits of pos, so pos 32 tests bit 0.
        return (((value >> pos) & 1) != 0);
    }
}
