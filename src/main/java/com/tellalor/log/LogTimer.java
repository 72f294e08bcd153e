package com.tellalor.log;

/** When the log files were last flushed (SystemClock.elapsedRealtime()). */
public class LogTimer {
    private static final LogTimer INSTANCE = new LogTimer();

    public volatile long lastTime;

    public static LogTimer getInstance() {
        return INSTANCE;
    }
}
