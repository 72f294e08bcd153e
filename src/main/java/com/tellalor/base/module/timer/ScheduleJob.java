/*
 * Timer job that also reports its repeat period in seconds.
 */
package com.tellalor.base.module.timer;

public interface ScheduleJob extends TimerJob {

    public int getPeriod();
}
