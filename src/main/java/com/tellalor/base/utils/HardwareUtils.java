/*
 * Reads CPU, memory and storage figures from /proc, /sys and StatFs, returning most results as
 * strings. CPU usage takes two /proc/stat samples a set time apart and divides the growth in busy
 * time by the growth in total time. Memory usage reads the first lines of /proc/meminfo. The
 * storage helpers pick the long or int StatFs getters by API level and derive usage as one minus
 * the available share. Rates are formatted to two decimals.
 */
package com.tellalor.base.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class HardwareUtils {

    public HardwareUtils() {
    }

    public static int getNumCores() {
        try {
            class CPUfilter implements FileFilter {

                @Override
                public boolean accept(File pathname) {
                    //Regex to match device files "cpu0","cpu1",...
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }

            }
            //路径
            File file = new File("/sys/devices/system/cpu/");
            File[] files = file.listFiles(new CPUfilter());

            // A missing directory makes listFiles return null; the resulting NullPointerException
            // is caught and 1 is returned.
            return files.length;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static String[] getMemoryUsage() {
        long total = 0L;
        long memFree = 0L;
        double memRate = 0.0;

        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader memInfo = new BufferedReader(fileReader, 8192);
            // Relies on the /proc/meminfo line order: MemTotal, MemFree, then MemAvailable on
            // newer kernels, or two further counters on older ones. Each line is split on
            // whitespace to take its kB number.
            total = (long) Integer.valueOf(memInfo.readLine().split("\\s+")[1]).intValue();
            long free = (long) Integer.valueOf(memInfo.readLine().split("\\s+")[1]).intValue();
            String line = memInfo.readLine();
            if (line.toLowerCase().contains("memavailable".toLowerCase())) {
                long realFree = (long) Integer.valueOf(line.split("\\s+")[1]).intValue();
                memFree = realFree;
            } else {
                // Without MemAvailable, the usable amount is approximated as free memory plus the
                // third and fourth values.
                memFree = free + (long) Integer.valueOf(line.split("\\s+")[1]).intValue() + (long) Integer.valueOf(memInfo.readLine().split("\\s+")[1]).intValue();
            }

            // Used share: a total of 2,000,000 kB with 500,000 available gives 0.75.
            memRate = (double) (total - memFree) / (double) total;
            memInfo.close();
        } catch (Exception e) {
            // 读取失败时返回已取得的值
        }

        DecimalFormat df = new DecimalFormat("0.00");
        // Returns {total kB, available kB, used rate}; memFree holds the available figure rather
        // than the raw MemFree value.
        return new String[]{String.valueOf(total), String.valueOf(memFree), df.format(memRate)};
    }

    private static final int INTERVAL_GET_CPU_RATE = 1000;

    public static String getCPUUsage() {
        return getCPUUsage(1000);
    }

    public static String getCPUUsage(int sleepTime) {
        long[] array0 = getCpuArray();
        long idle0 = array0[0];
        long idle01 = array0[1];

        try {
            // An interrupted sleep is logged and sampling goes on, so the window may be shorter
            // than asked.
            Thread.sleep((long) sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        long[] array1 = getCpuArray();
        long idle1 = array1[0];
        long idle11 = array1[1];
        // 占用率 = 非空闲时间增量 / 总时间增量
        double busyDelta = (double) (idle11 - idle01);
        // Example: samples {idle 1000, busy 500} then {1300, 600} give 100 / (1900 - 1500) = 0.25.
        double cpu = busyDelta / ((double) (idle11 + idle1) - (double) (idle01 + idle0));
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(cpu);
    }

    /**
     * Splits the first /proc/stat line on spaces. Index 4 is the idle field, and the second
     * element sums fields 1 to 3 and 5 to 8. Only an IOException yields {0, 0}.
     */
    private static long[] getCpuArray() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            String[] cpuInfos = load.split(" +");
            // Field 0 is the "cpu" label, which is why the numbers start at index 1.
            return new long[]{Long.parseLong(cpuInfos[4]),
                    Long.parseLong(cpuInfos[1]) + Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) +
                            Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6]) +
                            Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8])};
        } catch (IOException e) {
            e.printStackTrace();
            return new long[]{0L, 0L};
        }
    }

    public static long getFsTotalSize(String path) {
        // An empty path, which getSDCardPathByEnvironment returns when storage is not mounted,
        // gives 0 without constructing StatFs.
        if (TextUtils.isEmpty(path)) return 0;
        StatFs sf = new StatFs(path);
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            blockCount = sf.getBlockCountLong();
        } else {
            blockSize = sf.getBlockSize();
            blockCount = sf.getBlockCount();
        }
        // blockSize is a long in both branches, so the product is computed in 64 bits.
        return blockSize * blockCount;
    }

    public static long getFsAvailableSize(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        StatFs sf = new StatFs(path);
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availableBlocks = sf.getAvailableBlocks();
        }
        return blockSize * availableBlocks;
    }

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPathByEnvironment() {
        if (isSDCardEnableByEnvironment()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    public static String getExternalUsage() {
        long totalSize = HardwareUtils.getExternalTotalSize();
        // Used share is one minus available over total: 16 GB available of 64 GB gives "0.75".
        double availableRate = (double)HardwareUtils.getExternalAvailableSize()/(double)totalSize;
        double rate = 1-availableRate;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        return df.format(rate);
    }

    public static long getExternalTotalSize() {
        return getFsTotalSize(getSDCardPathByEnvironment());
    }

    public static long getExternalAvailableSize() {
        return getFsAvailableSize(getSDCardPathByEnvironment());
    }

    public static String getInternalUsage() {
        long totalSize = HardwareUtils.getInternalTotalSize();
        // The same calculation for the data partition from Environment.getDataDirectory.
        double availableRate = (double)HardwareUtils.getInternalAvailableSize()/(double)totalSize;
        double rate = 1-availableRate;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        return df.format(rate);
    }

    public static long getInternalTotalSize() {
        return getFsTotalSize(Environment.getDataDirectory().getAbsolutePath());
    }

    public static long getInternalAvailableSize() {
        return getFsAvailableSize(Environment.getDataDirectory().getAbsolutePath());
    }

}
