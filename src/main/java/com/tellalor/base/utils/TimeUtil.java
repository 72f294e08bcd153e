/*
 * Date and time helpers that format millisecond times, measure days back from today's midnight,
 * and build duration and relative display text. Most formatters take a new SimpleDateFormat from
 * getSimpleDateFormat, fixed to Asia/Shanghai, and apply one pattern. The shared static formatters
 * are only reached through synchronized methods, and getDownloadFinishDisplay uses per-thread
 * formatters. The day-difference, working-time and current-day helpers use the device's default
 * time zone instead.
 */
package com.tellalor.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    public static final long ONE_DAY_SECOND = TimeUnit.DAYS.toSeconds(1);
    public static final long ONE_HOUR_SECOND = TimeUnit.HOURS.toSeconds(1); // 一小时的秒数（3600）
    public static final long MAX_TIME = 8000000000L;
    /**
     * SimpleDateFormat instances shared by all threads; the synchronized methods below lock on the
     * class before using them, and they format in the default time zone.
     */
    public static SimpleDateFormat DATA_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat PIE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);

    public static String getNowTime() {
        Long date = System.currentTimeMillis();
        return getDateandSecondFromMillisecond(date);
    }

    public static String getTime(Long date) {

        return getDateandSecondFromMillisecond(date);
    }

    public static String getNowTimeMills() {
        Long date = System.currentTimeMillis();
        return getDateandMillisecondFromMillisecond(date);
    }

    public static String getDateandSecondFromSecond(Date date) {
        // Uses the default time zone, unlike the Long overloads below, which use Shanghai.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1 = dateformat1.format(date);
        return date1;
    }

    public static String getDateandSecondFromMillisecond(Long secondmllis) {
        // A new formatter on each call, so callers share no state; a null input gives null.
        if (secondmllis == null) return null;
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format(Object) takes a Number as epoch milliseconds, so the Long is formatted
        // directly.
        String date1 = dateformat1.format(secondmllis);
        return date1;
    }

    public static String getDateandMillisecondFromMillisecond(Long secondmllis) {
        if (secondmllis == null) return null;
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
        String date1 = dateformat1.format(secondmllis);
        return date1;
    }

    public static String getDateFromMillisecond(Long secondmllis) {
        if (secondmllis == null) return null;
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern("yyyy-MM-dd");
        String date1 = dateformat1.format(secondmllis);
        return date1;
    }

    public static String getDateFromMillisecond(Long secondmllis, String format) {
        if (secondmllis == null) return null;
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        // A pattern SimpleDateFormat rejects makes applyPattern throw IllegalArgumentException.
        dateformat1.applyPattern(format);
        String date1 = dateformat1.format(secondmllis);
        return date1;
    }

    public static String getDateFromMillisecondMD(Long secondmllis) {
        if (secondmllis == null) return null;
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern("MM-dd");
        String date1 = dateformat1.format(secondmllis);
        return date1;
    }

    public static String getYearFromMillsecond(Long sencondmills) {
        if (sencondmills == null) return null;
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern("yyyy");
        String date1 = dateformat1.format(sencondmills);
        return date1;
    }

    public static final SimpleDateFormat getSimpleDateFormat() {
        // Only the time zone is set; the pattern comes from the caller through applyPattern.
        SimpleDateFormat dateformat1 = new SimpleDateFormat();
        dateformat1.setTimeZone(TIMEZONE_SH);
        return dateformat1;
    }

    //default
    public static final TimeZone TIMEZONE_SH = TimeZone.getTimeZone("Asia/Shanghai");

    public static String getHMDataFromMillisecond(long millsecond) {
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern("HH:mm");
        String date1 = dateformat1.format(Long.valueOf(millsecond));
        return date1;
    }

    public static String getDuration(long millsecond) {
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        // Below one hour, only mm:ss is shown: 90000 gives "01:30".
        if (millsecond >= 3600000) {
            // UTC has no offset, so HH shows the hours elapsed since epoch zero: 3723000 ms gives
            // "01:03:03". Shanghai's offset is a whole number of hours, so the mm:ss branch stays
            // correct without switching.
            dateformat1.applyPattern("HH:mm:ss");
            dateformat1.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            dateformat1.applyPattern("mm:ss");
        }
        String date1 = dateformat1.format(Long.valueOf(millsecond));
        return date1;
    }

    public static boolean isInThisDay(long mills) {
        // 0 means today or any later time.
        int i = getDayFromCurrent(mills);
        if (i == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInThisWeek(long mills) {
        int i = getDayFromCurrent(mills);
        // Counts from today's midnight, not by calendar week: i below 7 covers times up to 6 full
        // days before midnight, plus today and the future.
        if (i < 7) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean beforeAMonth(long mills) {
        int i = getDayFromCurrent(mills);
        // True once a time lies 30 or more full days before today's midnight.
        if (i > 30) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any time from today's local midnight on gives 0, future times included. Otherwise it is whole
     * days before midnight plus one: 12 h before midnight gives 1, and 36 h before midnight gives 2.
     */
    public static int getDayFromCurrent(long mills) {
        long todayLongTime = getTruncateTimeToday();
        long difTime = mills - todayLongTime;
        if (difTime >= 0) return 0;//今天的，或者明天的，其实是今天的...
        difTime = todayLongTime - mills;
        // The gap is divided as a float and truncated: 47 hours before midnight gives 1.96, then
        // 1, so the result is 2.
        int dif = (int) (difTime / (float) ONE_DAY);
        return dif + 1;
    }

    public static String getCurrentDay() {
        Date currentDate = new Date();//获取当前数据
        // Uses the default time zone, unlike the Shanghai-based formatters.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String result = format.format(currentDate);
        return result;
    }

    /**
     * 获取当天 00：00 00 的 毫秒值
     */
    public static long getTruncateTimeToday() {
        // Starts from the current time in the default zone and clears every field below the day.
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
        return gc.getTime().getTime();
    }

    /**
     * 获取当前时间往前推多少天的毫秒值，小于0时返回0
     */
    public static long getTimeBeforeDays(int days) {
        // 24L makes the product a long; in int, 30 days would be 2592000000 ms and overflow. A
        // negative day count gives a future time.
        long theTime = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        if (theTime < 0) {
            return 0;
        }
        return theTime;
    }

    /**
     * Each thread gets its own formatter because SimpleDateFormat keeps mutable state; these
     * format in the default zone.
     */
    private static ThreadLocal<SimpleDateFormat> todayTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("今天 HH:mm");
        }
    };

    private static ThreadLocal<SimpleDateFormat> currentYearTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    private static ThreadLocal<SimpleDateFormat> otherYearTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy-MM-dd");
        }
    };

    /*
     * 下载完成时间的显示文案
     * 1分钟内：刚刚
     * 30分钟内：X分钟
     * 今天：今天 HH:mm
     * 今年：MM-dd HH:mm
     * 其他年份：yy-MM-dd
     */
    public static String getDownloadFinishDisplay(long time) {
        // 0 is treated as no time and gives "".
        if (time == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        // Future times give a negative distance and so show "刚刚".
        long distance = now - time;
        //<1分钟内完成下载
        if (distance < 60000L) {
            return "刚刚";
        } else if (distance < (30 * 60000L)) {
            // Whole minutes by integer division: 150000 ms gives "2分钟".
            return distance / 60000L + "分钟";
        } else {
            Date nowDate = new Date(now);
            Date timeDate = new Date(time);
            // Compares calendar fields in the default zone through Date's deprecated getters;
            // getYear counts years from 1900, which is enough for equality.
            if (nowDate.getYear() == timeDate.getYear()
                    && nowDate.getMonth() == timeDate.getMonth()
                    && nowDate.getDate() == timeDate.getDate()) {
                return todayTimeFormat.get().format(timeDate);
            } else if (nowDate.getYear() == timeDate.getYear()) {
                return currentYearTimeFormat.get().format(timeDate);
            } else {
                return otherYearTimeFormat.get().format(timeDate);
            }
        }
    }

    /**
     * 周一到周五, 10:00 - 18:00 工作时间
     */
    public static boolean isWorkingTime() {
        Calendar c = Calendar.getInstance();
        // 当前是否工作日
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return false;
        }

        // 当前是否周一到周五，是否是工作时间
        return c.get(Calendar.HOUR_OF_DAY) > 9 && c.get(Calendar.HOUR_OF_DAY) < 18;
    }

    /**
     * 夜间 9点 之前。 23点 之后
     */
    public static boolean isSleepingTime() {
        Calendar c = Calendar.getInstance();
        // True for hours 0 to 8 and for hour 23.
        return c.get(Calendar.HOUR_OF_DAY) < 9
                || c.get(Calendar.HOUR_OF_DAY) >= 23;
    }

    public static long getMillFromDate(String time, SimpleDateFormat sdf) {
        long millTime = 0;
        try {
            // The caller's formatter sets the pattern and zone; a ParseException gives 0 after the
            // stack trace is printed.
            Date date = sdf.parse(time);
            millTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millTime;
    }

    /**
     * All four PIE_FORMAT and DATA_ONLY_FORMAT methods lock TimeUtil.class, so the shared
     * formatters are never used by two threads at once through these methods.
     */
    public static synchronized String getNowStrPiePieMao() {
        return PIE_FORMAT.format(new Date());
    }

    public static synchronized String getStrPiePieMao(long millTime) {
        return PIE_FORMAT.format(new Date(millTime));
    }

    public static synchronized String getDateOnly(long millTime) {
        return DATA_ONLY_FORMAT.format(new Date(millTime));
    }

    public static synchronized String getStrPiePieMao(int secondTime) {
        // 1000L makes the multiplication long, so large second counts do not overflow int.
        return PIE_FORMAT.format(new Date(secondTime * 1000L));
    }

    /**
     * 按指定格式格式化毫秒时间
     *
     * @param millisecond 毫秒数
     */
    public static String getFormatTime(long millisecond, String fommat) {
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        dateformat1.applyPattern(fommat);
        String date1 = dateformat1.format(Long.valueOf(millisecond));
        return date1;

    }
    public static String getDurationPlaceholder(long millsecond) {
        SimpleDateFormat dateformat1 = getSimpleDateFormat();
        // Same as getDuration from one hour up. Below that, "00" is not a pattern letter and
        // prints as-is: 90000 gives "00:01:30" and 5000 gives "00:00:05".
        if (millsecond >= 3600000) {
            dateformat1.applyPattern("HH:mm:ss");
            dateformat1.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else if (millsecond >= 60000) {
            dateformat1.applyPattern("00:mm:ss");
        } else {
            dateformat1.applyPattern("00:00:ss");
        }
        String date1 = dateformat1.format(millsecond);
        return date1;
    }
}
