/*
 * Daemon worker thread that takes job class names from a concurrent queue and runs them. exec
 * loads each class and, if it implements TimerJob, creates it through its no-argument constructor
 * and calls work when the job is enabled. The thread starts in the constructor and waits on its
 * own monitor while the queue is empty. add and stopThread wake it with notifyAll.
 */
package com.tellalor.base.module.timer;

import com.tellalor.FLog;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TimerJobQueue extends Thread {

    private ConcurrentLinkedQueue<String> mQueue = null;
    private volatile boolean isRunning;

    public TimerJobQueue() {
        isRunning = true;
        mQueue = new ConcurrentLinkedQueue<String>();
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (isRunning) {
            synchronized (this) {
                // The wait has a time limit, so the loop rechecks isRunning and the queue even if
                // no notify arrives.
                if (mQueue.isEmpty()) {
                    try {
                        // 队列为空时最多等待16.5分钟
                        wait(990000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            String clazz = mQueue.poll();
            if (clazz != null) {
                FLog.d("TimerJobQueue poll and exec " + clazz);
                exec(clazz);
            }
        }
    }

    public void add(String clazz) {
        if (mQueue == null || clazz == null) {
            return;
        }
        try {
            mQueue.add(clazz);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        synchronized (this) {
            notifyAll();
        }
    }

    public void recycle() {
        if (mQueue != null) {
            mQueue.clear();
        }
    }

    /**
     * Clearing the queue and notifying lets the loop see isRunning false and exit after its
     * current job.
     */
    public void stopThread() {
        isRunning = false;
        if (mQueue != null) {
            mQueue.clear();
        }
        synchronized (this) {
            notifyAll();
        }
    }


    private void exec(String clazz) {
        try {
            // Passing false loads the class without initializing it. newInstance then needs a
            // no-argument constructor, and classes that do not implement TimerJob are skipped
            // silently.
            Class<?> jobClass = Class.forName(clazz, false, TimerJobQueue.class.getClassLoader());
            if (TimerJob.class.isAssignableFrom(jobClass)) {
                TimerJob job = (TimerJob) jobClass.newInstance();
                if (job == null || !job.isEnabled()) {
                    return;
                }
                FLog.d("TimeerJobQueue exec " + jobClass.toString());
                // Any error while loading, creating or running a job is caught and logged.
                job.work();
            }
        } catch (Throwable e) {
            FLog.d("TimerJobQueue exec failed " + clazz + " " + e);
            e.printStackTrace();
        }
    }

}
