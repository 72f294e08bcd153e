/*
 * Base for repeating jobs driven by AlarmManager. start() registers a repeating broadcast that
 * carries the job's class name. ScheduleJobReceiver queues that name on a TimerJobQueue, which
 * creates the job and runs it. work() stores the current time in Settings before calling the
 * subclass doWork.
 */
package com.tellalor.base.module.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tellalor.Settings;
import com.tellalor.XApp;

public abstract class BaseScheduleJob implements ScheduleJob {

    private static final long serialVersionUID = 1L;

    @Override
    public final int getId() {
        return getClass().getSimpleName().hashCode();
    }

    @Override
    public void work() {
        Settings.get().set(getLastRunKey(),System.currentTimeMillis());
        doWork();
    }

    protected String getLastRunKey() {
        return "timer_" + getId();
    }

    protected abstract void doWork();

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void start() {
        Intent intent = new Intent(ScheduleJobReceiver.ACTION_SCHEDULE_JOB);
        intent.putExtra(ScheduleJobReceiver.KEY_SCHEDULE_JOB, this.getClass().getName());
        // getId is the request code and FLAG_CANCEL_CURRENT is set, so starting again replaces any
        // earlier pending alarm for the same job class.
        PendingIntent pending = PendingIntent.getBroadcast(XApp.self(), getId(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The period is in seconds and the delay is in milliseconds. For example, a period of 60
        // gives 60000 ms between alarms.
        long period = getPeriod() * 1000;
        long delay = getDelay();
        ((AlarmManager) XApp.self().getSystemService(Context.ALARM_SERVICE)).setRepeating(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, period, pending);
    }

    protected abstract long getDelay();
}
