/*
 * Process-wide singleton that runs ScheduleJobs over and over on one background HandlerThread.
 * addJob posts a message keyed by the job id and delayed by the job's period. handleMessage runs
 * the job and posts it again, so the job repeats until removeJob clears its messages. The lock
 * ties removal to the running job, so a job removed during its own work is not queued again.
 */
package com.tellalor.base.module.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class SimpleTimer {

    /**
     * Stays null if the thread gives no looper. In that case addJob and removeJob do nothing.
     */
    private Handler mHandler = null;

    private final Object mLock = new Object();
    private ScheduleJob mRunningJob = null;
    private boolean mRunningRemoved = false;

    private SimpleTimer() {
        HandlerThread thread = new HandlerThread("timer");
        thread.start();
        Looper looper = thread.getLooper();
        if (looper != null) {
            mHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null && msg.obj != null) {
                        ScheduleJob job = (ScheduleJob) msg.obj;
                        synchronized (mLock) {
                            mRunningJob = job;
                            mRunningRemoved = false;
                        }
                        job.work();
                        // The job is rescheduled after work returns, unless it was removed while
                        // running, so the interval is counted from the end of each run.
                        synchronized (mLock) {
                            mRunningJob = null;
                            if (!mRunningRemoved) {
                                SimpleTimer.this.addJob(job);
                            }
                        }
                    }
                }
            };
        }
    }

    private static volatile SimpleTimer mInstance = null;

    protected static synchronized SimpleTimer getInstance() {
        if (mInstance == null) {
            mInstance = new SimpleTimer();
        }
        return mInstance;
    }

    public void addJob(ScheduleJob job) {
        if (job == null || mHandler == null) {
            return;
        }
        // The message's what field is the job id, which lets removeJob drop pending runs. A period
        // of 30 gives a 30000 ms delay.
        Message msg = mHandler.obtainMessage(job.getId(), 0, 0, job);
        mHandler.sendMessageDelayed(msg, job.getPeriod() * 1000);
    }

    public void removeJob(int id) {
        if (mHandler == null) {
            return;
        }
        synchronized (mLock) {
            // The flag is set only when the running job has this id. Pending messages are cleared
            // either way.
            if (mRunningJob != null && mRunningJob.getId() == id) {
                mRunningRemoved = true;
            }
            mHandler.removeMessages(id);
        }
    }
}
