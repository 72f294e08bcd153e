package com.tellalor.base.module;

/** Stops a SimpleTimer job from a test. */
final class TimerAccess {
    static void remove(int id) {
        com.tellalor.base.module.timer.TimerTestAccess.removeJob(id);
    }
}
