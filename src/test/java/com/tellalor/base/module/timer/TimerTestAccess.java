package com.tellalor.base.module.timer;

/** SimpleTimer.getInstance() is package-visible: tests reach it from here. */
public final class TimerTestAccess {
    public static void removeJob(int id) {
        SimpleTimer.getInstance().removeJob(id);
    }
}
