/*
 * Converts epoch-millisecond timestamps into display strings, parses strings back into
 * milliseconds, and classifies times by their distance from today or by the current hour. Most
 * formatters get a fresh SimpleDateFormat from getSimpleDateFormat and apply a pattern, so they
 * use the JVM default zone and locale and share no state. The public static formats are shared, so
 * each use of one is synchronized on that format object. The download-display formats are held in
 * ThreadLocals, so each thread gets its own instance. The day-distance checks all go through
 * getDayFromCurrent, which measures against local midnight from getTruncateTimeToday.
 */
package im.whale.isd.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

  public static final long MAX_TIME = 8000000000L;

  public static String getNowTime() {
    return TimeUtils.getDateandSecondFromMillisecond(System.currentTimeMillis());
  }

  public static String getTime(Long Time) {
    return TimeUtils.getDateandSecondFromMillisecond(Time);
  }

  public static String getNowTimeMills() {
    return TimeUtils.getDateandMillisecondFromMillisecond((System.currentTimeMillis()));
  }

  public static String getDateandSecondFromSecond(Date date) {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return df.format(date);
  }

  /**
   * A null timestamp gives null instead of throwing. The Long goes to DateFormat.format, which
   * accepts any Number as milliseconds since the epoch, so no Date needs to be built.
   */
  public static String getDateandSecondFromMillisecond(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("yyyy-MM-dd HH:mm:ss");
    return format.format(mills);
  }

  public static String getDateandSecondFromMillisecond2(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("yyyy-MM-dd HH:mm");
    return format.format(mills);
  }


  public static String getDateandMillisecondFromMillisecond(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
    return format.format(mills);
  }


  public static String getDateandMillisecondFromMillisecond2(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("yyyy-MM-dd HH:mm:ss");
    return format.format(mills);
  }

  public static String getDateFromMillisecond(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("yyyy-MM-dd");
    return format.format(mills);
  }


  public static String getDateFromFromMillisecond2(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("MM-dd HH:mm:ss");
    return format.format(mills);
  }

  public static SimpleDateFormat Pre_FORMAT = new SimpleDateFormat("a HH:mm:ss", Locale.CHINA);

  public static String getPreDateFromMillisecond(Long mills) {
    if (mills == null) {
      return null;
    }

    synchronized (Pre_FORMAT) { return Pre_FORMAT.format(mills); }
  }

  public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

  public static String getTimeFromMillisecond(Long mills) {
    if (mills == null) {
      return null;
    }

    synchronized (TIME_FORMAT) { return TIME_FORMAT.format(mills); }
  }


  /**
   * The caller supplies the pattern. applyPattern rejects a malformed pattern with
   * IllegalArgumentException before anything is formatted.
   */
  public static String getDateFromMillisecond(Long mills, String pattern) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern(pattern);
    return format.format(mills);
  }

  public static String getDateFromMillisecondMD(Long mills) {
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("MM-dd");
    return format.format(mills);
  }

  /**
   * 根据时间戳获取所在年
   */
  public static String getYearFromMillsecond(Long mills){
    if (mills == null) {
      return null;
    }
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("yyyy");
    return format.format(mills);
  }

  /**
   * Each call returns a new instance, so callers can change its pattern or zone without locking
   * and without affecting one another.
   */
  public static final SimpleDateFormat getSimpleDateFormat() {
    return new SimpleDateFormat();
  }

  /**
   * This takes a primitive long, so unlike the Long overloads it has no null case.
   */
  public static String getHMDataFromMillisecond(long millis) {
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern("HH:mm");
    return format.format(millis);
  }

  /**
   * The milliseconds are formatted as a GMT time on the epoch day, so the clock fields read as
   * elapsed time. For example, 3,723,000 ms gives "01:02:03" and 125,000 ms gives "02:05".
   */
  public static String getDuration(long millis) {
    SimpleDateFormat format = getSimpleDateFormat();
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    // The test includes exactly one hour, so 3,600,000 ms takes the HH:mm:ss branch.
    if (millis >= 60 * 60 * 1000) {
      format.applyPattern("HH:mm:ss");
    } else {
      format.applyPattern("mm:ss");
    }
    return format.format(millis);
  }

  /**
   * Digits in a pattern are literal text, so the shorter branches pad with fixed zeros. For
   * example, 125,000 ms gives "00:02:05" and 5,000 ms gives "00:00:05", which keeps the output at
   * the same width as the hour branch.
   */
  public static String getDurationPlaceholder(long millis) {
    SimpleDateFormat format = getSimpleDateFormat();
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    if (millis >= 60 * 60 * 1000) {
      format.applyPattern("HH:mm:ss");
    } else if (millis >= 60 * 1000) {
      format.applyPattern("00:mm:ss");
    } else {
      format.applyPattern("00:00:ss");
    }
    return format.format(millis);
  }

  /**
   * A string that fails to parse gives the current time rather than an exception. Callers cannot
   * tell a parse failure from a valid "now".
   */
  public static Long string2Millisecond(String dateStr, String format) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
    try {
      return simpleDateFormat.parse(dateStr).getTime();
    } catch (ParseException e) {
      return System.currentTimeMillis();
    }
  }

  public static boolean isInThisDay(long date) {
    return getDayFromCurrent(date) == 0;
  }

  /**
   * Counts from local midnight, not from now. A time up to six day-steps back, or any future time,
   * counts as this week.
   */
  public static boolean isInThisWeek(long date) {
    return getDayFromCurrent(date) < 7;
  }

  /**
   * More than 30 day-steps back. A value of exactly 30 is not before a month.
   */
  public static boolean beforeAMonth(long date) {
    return getDayFromCurrent(date) > 30;
  }

  public static int getDayFromCurrent(long date) {
    long today = getTruncateTimeToday();
    //晚于今天
    if (date - today >= 0) {
      return 0;
    }
    // Fractional days are truncated toward zero before adding 1. For example, 12 hours before
    // today's midnight gives 0.5, which becomes 0 and then 1. Anything before midnight
    // therefore counts as at least one day back.
    return (int) ((float) (today - date) / (24 * 3600 * 1000)) + 1;
  }

  public static String getCurrentDay() {
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    return sdf.format(date);
  }

  /**
   * Local midnight in the default time zone. The milliseconds must be cleared too, or the day
   * boundary would drift by whatever fraction of a second the calendar was created at.
   */
  public static long getTruncateTimeToday() {
    GregorianCalendar gc = new GregorianCalendar();
    gc.set(Calendar.HOUR_OF_DAY, 0);
    gc.set(Calendar.MINUTE, 0);
    gc.set(Calendar.SECOND, 0);
    gc.set(Calendar.MILLISECOND, 0);
    return gc.getTime().getTime();
  }

  public static long getTimeBeforeDays(int days) {
    long now = System.currentTimeMillis();
    // Writing 24L makes the product long, so a large day count does not overflow int arithmetic. A
    // result before the epoch is clamped to 0.
    long timestamp = now - days * 24L * 60 * 60 * 1000;
    if (timestamp < 0) {
      timestamp = 0;
    }
    return timestamp;
  }

  public final static long ONE_DAY = TimeUnit.DAYS.toMillis(1);
  public final static long ONE_DAY_SECOND = TimeUnit.DAYS.toSeconds(1);
  public final static long ONE_HOUR_SECOND = TimeUnit.HOURS.toSeconds(1);

  /**
   * A ThreadLocal gives each thread its own formatter, so these can be used without locks.
   * Characters outside A–Z and a–z in the pattern are printed literally.
   */
  private static ThreadLocal<SimpleDateFormat> todayTimeFormat
    = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("今天 HH:mm");
    }
  };
  private static ThreadLocal<SimpleDateFormat> currentYearTimeFormat
    = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("MM-dd HH:mm");
    }
  };
  private static ThreadLocal<SimpleDateFormat> otherYearTimeFormat
    = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("yy-MM-dd");
    }
  };


  /**
   * A stored time of 0 means there is no finish time, so nothing is shown. A finish time in the
   * future gives a negative gap, which falls into the first label.
   */
  public static String getDownloadFinishDisplay(long downloadFinishTime) {
    if (downloadFinishTime == 0) {
      return "";
    }
    long now = System.currentTimeMillis();
    long gap = now - downloadFinishTime;
    if (gap < 60 * 1000) {
      return "刚刚";
    } else if (gap < 30 * 60 * 1000) {
      // Whole minutes only, truncated. For example, a gap of 150,000 ms shows as 2 followed by the
      // label.
      return gap / (60 * 1000) + "分钟";
    } else {
      Date nowDate = new Date(now);
      Date finishDate = new Date(downloadFinishTime);
      // Compares calendar fields in the default zone. It picks today's format if the day matches,
      // the month-day format if only the year matches, and the two-digit-year format otherwise.
      if (nowDate.getYear() == finishDate.getYear()
        && nowDate.getMonth() == finishDate.getMonth()
        && nowDate.getDate() == finishDate.getDate()) {
        return todayTimeFormat.get().format(finishDate);
      } else if (nowDate.getYear() == finishDate.getYear()) {
        return currentYearTimeFormat.get().format(finishDate);
      } else {
        return otherYearTimeFormat.get().format(finishDate);
      }
    }
  }

  /**
   * Both bounds are strict, so this is true only from 10:00 to 17:59 on Monday to Friday, in the
   * default zone.
   */
  public static boolean isWorkingTime() {
    Calendar calendar = Calendar.getInstance();
    if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
      && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
      && calendar.get(Calendar.HOUR_OF_DAY) > 9
      && calendar.get(Calendar.HOUR_OF_DAY) < 18) {
      return true;
    }
    return false;
  }

  public static boolean isSleepingTime() {
    Calendar calendar = Calendar.getInstance();
    // True from 23:00 up to 08:59.
    if (calendar.get(Calendar.HOUR_OF_DAY) < 9 || calendar.get(Calendar.HOUR_OF_DAY) >= 23) {
      return true;
    }
    return false;
  }

  /**
   * On a parse failure this logs the stack trace and returns 0. The caller's own format decides
   * the zone and the pattern.
   */
  public static long getMillFromDate(String date, SimpleDateFormat format) {
    long mill = 0;
    try {
      Date d = format.parse(date);
      mill = d.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return mill;
  }

  public static LocalDateTime longToLocalDateTime(long time) {
    // Uses a fixed UTC+8 offset, not the default zone that the formatting methods use. The same
    // instant can therefore show a different hour here.
    return Instant.ofEpochMilli(time).atZone(ZoneOffset.ofHours(8)).toLocalDateTime();
  }


  public static SimpleDateFormat PIE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);

  public static String getNowStrPiePieMao() {
    synchronized (PIE_FORMAT) { return PIE_FORMAT.format(new Date()); }
  }

  public static String getStrPiePieMao(long timeMill) {
    synchronized (PIE_FORMAT) { return PIE_FORMAT.format(new Date(timeMill)); }
  }
  public static SimpleDateFormat DATA_ONLY_FORMAT= new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


  public static String getDateOnly(long timeMill) {
    synchronized (DATA_ONLY_FORMAT) { return DATA_ONLY_FORMAT.format(new Date(timeMill)); }
  }

  /**
   * The argument is in seconds. Multiplying by 1000L widens it to long, so second counts beyond
   * about 2.1 million do not overflow when turned into milliseconds.
   */
  public static String getStrPiePieMao(int timeCreate) {
    synchronized (PIE_FORMAT) { return PIE_FORMAT.format(new Date(timeCreate * 1000L)); }
  }
  /**
   * Same as the pattern overload of getDateFromMillisecond, but it takes a primitive long, so
   * there is no null check.
   */
  public static String getFormatTime(long time, String formatS){
    SimpleDateFormat format = getSimpleDateFormat();
    format.applyPattern(formatS);
    return format.format(time);
  }
}
