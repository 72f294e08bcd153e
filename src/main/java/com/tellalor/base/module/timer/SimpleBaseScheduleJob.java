/*
 * Timer job run in process. start() calls work() once right away, then hands the job to
 * SimpleTimer, which repeats it every period.
 */
package com.tellalor.base.module.timer;

public abstract class SimpleBaseScheduleJob implements ScheduleJob {

    private static final long serialVersionUID = 1L;

    @Override
    public final int getId() {
        return getClass().getSimpleName().hashCode();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void start() {
        work();
        SimpleTimer.getInstance().addJob(this);
    }
}
