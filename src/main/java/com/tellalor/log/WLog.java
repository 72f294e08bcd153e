package com.tellalor.log;

import android.os.SystemClock;
import android.util.Log;

import com.tellalor.log.formatter.DefaultFormatter;
import com.tellalor.log.formatter.Formatter;
import com.tellalor.log.interceptor.Interceptor;
import com.tellalor.log.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The log writer: a line that passes the interceptor is formatted, appended to the current log file
 * and echoed to the logger. flushLogFiles() closes the current file and queues it (NDKCallback.logSet)
 * for HttpLogUploader. WLogInit.init sets it up.
 */
public class WLog {

    /** 1 or 2: which log host HttpLogUploader posts to. */
    public static int cloudType = 1;

    private static File sDir;
    private static Formatter sFormatter = new DefaultFormatter();
    private static Interceptor sInterceptor;
    private static Logger sLogger;
    private static File sCurrent;
    private static OutputStream sOut;
    private static int sSeq;

    static synchronized void setup(File dir, Formatter formatter, Interceptor interceptor, Logger logger) {
        closeCurrent();
        sDir = dir;
        if (formatter != null) sFormatter = formatter;
        sInterceptor = interceptor;
        sLogger = logger;
        dir.mkdirs();
    }

    public static void v(String tag, String msg) { log(Log.VERBOSE, tag, msg); }

    public static void d(String tag, String msg) { log(Log.DEBUG, tag, msg); }

    public static void i(String tag, String msg) { log(Log.INFO, tag, msg); }

    public static void w(String tag, String msg) { log(Log.WARN, tag, msg); }

    public static void e(String tag, String msg) { log(Log.ERROR, tag, msg); }

    public static synchronized void log(int level, String tag, String msg) {
        if (sInterceptor != null && !sInterceptor.intercept(level, tag, msg)) return;
        if (sLogger != null) sLogger.println(level, tag, msg);
        write(sFormatter.format(level, tag, msg));
    }

    /** Appends a line as it is (for example one made by WLogFormatter). */
    public static synchronized void write(String line) {
        if (sDir == null) return;
        try {
            if (sOut == null) {
                sCurrent = new File(sDir, System.currentTimeMillis() + "_" + (sSeq++) + ".log");
                sOut = new FileOutputStream(sCurrent, true);
            }
            sOut.write(line.getBytes(StandardCharsets.UTF_8));
            sOut.flush();
        } catch (IOException e) {
            WXlog.d("WLog write failed " + getStackTraceString(e));
        }
    }

    /** Closes the current file and queues it for upload. */
    public static synchronized void flushLogFiles() {
        LogTimer.getInstance().lastTime = SystemClock.elapsedRealtime();
        if (sLogger != null) sLogger.flush();
        File f = sCurrent;
        closeCurrent();
        if (f != null && f.length() > 0) NDKCallback.logSet.add(f.getAbsolutePath());
    }

    private static void closeCurrent() {
        if (sOut != null) {
            try {
                sOut.close();
            } catch (IOException ignored) {
            }
        }
        sOut = null;
        sCurrent = null;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
