/*
 * Provides one lazily created scheduled pool of four low-priority daemon threads, shared by every
 * caller of get(), for immediate or delayed background jobs. The returned Future can cancel a job
 * or wait for it.
 */
package com.tellalor.base.utils;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A shared pool for short background jobs (TemporaryThreadManagerX keeps separate pools by name). */
public class TemporaryThreadManager {

    private static volatile TemporaryThreadManager sInstance;

    protected ScheduledExecutorService executor;

    protected TemporaryThreadManager() {
    }

    public static TemporaryThreadManager get() {
        // Double-checked locking: the volatile field and the lock make sure only one pool is
        // built, and the executor is set before the instance is published.
        if (sInstance == null) {
            synchronized (TemporaryThreadManager.class) {
                if (sInstance == null) {
                    TemporaryThreadManager m = new TemporaryThreadManager();
                    // A scheduled pool keeps its four core threads, so extra jobs queue instead of
                    // starting more threads.
                    m.executor = Executors.newScheduledThreadPool(4, new LowThreadFactory());
                    sInstance = m;
                }
            }
        }
        return sInstance;
    }

    public Future<?> start(Runnable runnable) {
        return executor.submit(runnable);
    }

    public Future<?> start(Runnable runnable, long delayMillis) {
        return executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Daemon threads at background priority. */
    public static class LowThreadFactory implements ThreadFactory {
        private static final AtomicInteger COUNT = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(() -> {
                try {
                    // Priority is set inside the new thread because setThreadPriority applies to
                    // the calling thread; a failure is ignored so the job still runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                r.run();
            }, "temp-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
