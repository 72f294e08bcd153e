/*
 * Finds the mount path of a removable USB or SD storage volume and returns it only after an
 * app-specific cache folder under it exists or has been created there; otherwise it returns an
 * empty string. On API 24 and later it asks StorageManager for the volume list and reads each path
 * through reflection. On older versions it scans /proc/mounts text and cuts paths out of matching
 * lines with getString. Both branches walk their candidates from last to first and hand every path
 * to isNormal, which accepts a path only when its cache folder can be made.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UDiskTool {

    /**
     * Candidates are checked in reverse list order, so a later removable volume wins over an
     * earlier one when both pass isNormal.
     */
    public static String getUDiskPath(Context context) {
        String path = "";
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 24) {  // Android N 及以上通过 StorageManager 获取可移除存储
            StorageManager sm = context.getSystemService(StorageManager.class);
            List<StorageVolume> storageVolumeList = sm.getStorageVolumes();
            for (int i = storageVolumeList.size() - 1; i >= 0; i--) {
                StorageVolume storageVolume = storageVolumeList.get(i);
                String state = "";
                boolean isEmulated = false;
                boolean isRemovable = false;
                if (storageVolume != null) {
                    storageVolume.getDescription(context);
                    state = storageVolume.getState();
                    isEmulated = storageVolume.isEmulated();
                    isRemovable = storageVolume.isRemovable();
                }
                // Only removable, non-emulated volumes in the mounted state qualify; a null entry
                // keeps the defaults and is skipped here.
                if (isRemovable && !isEmulated && TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
                    try {
                        // getPath is looked up on the runtime class and forced accessible, then
                        // invoked on the volume; any reflection failure is printed and the loop
                        // moves on to the next volume.
                        Class<?> storageVolumeClazz = Class.forName(storageVolume.getClass().getName());
                        Method getPath = storageVolumeClazz.getDeclaredMethod("getPath");
                        getPath.setAccessible(true);
                        path = (String) getPath.invoke(storageVolume);
                        if (!TextUtils.isEmpty(path) && isNormal(context, path)) {
                            return path;
                        }
                        // Clearing the path keeps a rejected candidate from being returned by the
                        // final return when no later volume passes.
                        path = "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Line filtering below keeps lines mentioning vfat, tfat or fuse that do not contain
            // "sdcard"; a line matching more than one file system word is added once per match.
            String pathStr = "";
            File file = new File("/proc/mounts");
            InputStream is = null;
            List<String> tempList = new ArrayList<>();
            try {
                is = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String tempString = null;
                while ((tempString = br.readLine()) != null) {
                    if (tempString.contains("vfat") && !tempString.contains("sdcard")) {
                        tempList.add(tempString);
                    }
                    if (tempString.contains("tfat") && !tempString.contains("sdcard")) {
                        tempList.add(tempString);
                    }
                    if (tempString.contains("fuse") && !tempString.contains("sdcard")) {
                        tempList.add(tempString);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (tempList.size() > 0) {
                for (int j = tempList.size() - 1; j >= 0; j--) {
                    String str = tempList.get(j);
                    if (TextUtils.isEmpty(pathStr)) {
                        // The /mnt path for vfat or tfat is only taken while nothing has been
                        // found yet, e.g. "/dev/block/sda1 /mnt/usb vfat rw" yields "/mnt/usb".
                        pathStr = getString(str, "/mnt", " vfat");
                    }
                    if (TextUtils.isEmpty(pathStr)) {
                        pathStr = getString(str, "/mnt", " tfat");
                    }
                    // fuse 挂载路径优先
                    String fusePath = getString(str, "/storage", " fuse");
                    // A non-empty /storage path before " fuse" replaces any /mnt path found on the
                    // same line.
                    if (!TextUtils.isEmpty(fusePath)) {
                        pathStr = fusePath;
                    }
                    if (!TextUtils.isEmpty(pathStr)) {
                        if (isNormal(context, pathStr)) {
                            return pathStr;
                        }
                        // Reset so the next line starts empty; pathStr is therefore empty at the
                        // top of each iteration.
                        pathStr = "";
                    }
                }
            }
        }
        return path;
    }

    /**
     * Returns the text from the first occurrence of start up to, but not including, the first
     * occurrence of end, or "" when either is absent.
     */
    private static String getString(String tempString, String start, String end) {
        int startIndex = tempString.indexOf(start);
        int endIndex = tempString.indexOf(end);
        if (startIndex != -1 && endIndex != -1)
            return tempString.substring(startIndex, endIndex);
        return "";
    }

    /**
     * Treats a mount as usable when <path>/Android/data/<package>/video/cache already exists or
     * mkdirs can create it; the folder is left in place as a side effect.
     */
    private static boolean isNormal(Context context, String pathStr) {
        String path = pathStr + "/Android/data/" + context.getPackageName() + "/video" + "/" + "cache";
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }
}
