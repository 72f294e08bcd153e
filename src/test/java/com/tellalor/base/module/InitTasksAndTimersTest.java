/*
 * Three init steps are chained so that each relies on the one before. runInOrder walks that chain
 * depth-first, and the listener records start, finish or error for each step. CountingJob is then
 * started, its repeating alarm is read from the shadow alarm manager, and the alarm's saved intent
 * is fed twice to a ScheduleJobReceiver with a fresh latch each time. TickJob runs on a
 * SimpleTimer whose handler thread is found by its name "timer". The test steps it by idling that
 * looper and advancing the clock one second.
 */
package com.tellalor.base.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.tellalor.Settings;
import com.tellalor.XApp;
import com.tellalor.base.module.init.AbstractInitTask;
import com.tellalor.base.module.init.InitTask;
import com.tellalor.base.module.init.OnTaskListener;
import com.tellalor.base.module.timer.BaseScheduleJob;
import com.tellalor.base.module.timer.ScheduleJobReceiver;
import com.tellalor.base.module.timer.SimpleBaseScheduleJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Init tasks report to their listener in order; timers (TimerJobQueue via the alarm, SimpleTimer) run and repeat jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class InitTasksAndTimersTest {

    static class Step extends AbstractInitTask {
        final String name;
        final boolean fail;

        Step(String name, boolean fail) {
            this.name = name;
            this.fail = fail;
        }

        @Override
        public boolean doInit() throws Exception {
            // The step throws with its own name as the message, so the listener's error entry
            // reads "error bad".
            if (fail) throw new IllegalStateException(name);
            return true;
        }
    }

    /** Runs each task after the tasks it relies on. */
    static void runInOrder(InitTask task) {
        // Relied-on tasks run first, and those already done are skipped. For the chain bad, net,
        // db this runs db, then net, then bad.
        for (InitTask rely : task.getRelyTasks()) if (!rely.isDone()) runInOrder(rely);
        task.run();
    }

    @Test
    public void initTasksRunInOrderAndReport() {
        List<String> events = new ArrayList<>();
        OnTaskListener listener = new OnTaskListener() {
            public void onInitStarted(InitTask t) { events.add("start " + ((Step) t).name); }
            public void onInitFinished(InitTask t) { events.add("done " + ((Step) t).name); }
            public void onInitError(InitTask t, Exception e) { events.add("error " + e.getMessage()); }
        };
        Step db = new Step("db", false), net = new Step("net", false), bad = new Step("bad", true);
        net.addRelyTask(db);
        bad.addRelyTask(net);
        for (Step s : List.of(db, net, bad)) s.setOnTaskListener(listener);

        // Starting from the last task in the chain makes the recursion run both of its
        // predecessors first.
        runInOrder(bad);

        assertEquals(List.of("start db", "done db", "start net", "done net", "start bad", "error bad"), events);
        assertTrue(db.isDone() && net.isDone());
        // doInit threw for bad, so it does not count as done, while its two predecessors do.
        assertFalse(bad.isDone());
    }

    public static class CountingJob extends BaseScheduleJob {
        /**
         * runs is static and never reset, so it counts every firing in this test run.
         */
        static final AtomicInteger runs = new AtomicInteger();
        /**
         * The test swaps in a new latch before each firing while doWork counts it down, possibly
         * on another thread, so the field is volatile.
         */
        static volatile CountDownLatch ran = new CountDownLatch(1);

        @Override
        protected void doWork() {
            runs.incrementAndGet();
            ran.countDown();
        }

        @Override
        public int getPeriod() { return 60; }

        /**
         * Unlike the period, the delay is given as 1000.
         */
        @Override
        protected long getDelay() { return 1000; }
    }

    @Test
    public void scheduleJobRunsThroughAlarmAndReceiverQueue() throws Exception {
        CountingJob job = new CountingJob();
        job.start();
        AlarmManager am = (AlarmManager) XApp.self().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(60_000L, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        ScheduleJobReceiver receiver = new ScheduleJobReceiver();
        // Each firing gets a new one-count latch, so await waits for that firing and not an
        // earlier one.
        for (int i = 1; i <= 2; i++) { // the alarm repeats: each firing queues the job again
            CountingJob.ran = new CountDownLatch(1);
            receiver.onReceive(XApp.self(), fired);
            assertTrue(CountingJob.ran.await(5, TimeUnit.SECONDS));
            assertEquals(i, CountingJob.runs.get());
        }
        // After the runs, Settings holds a positive value under "timer_" followed by the job id.
        assertTrue(Settings.get().getLong("timer_" + job.getId(), 0) > 0);
    }

    public static class TickJob extends SimpleBaseScheduleJob {
        final AtomicInteger ticks = new AtomicInteger();

        @Override
        public int getPeriod() { return 1; }

        @Override
        public void work() { ticks.incrementAndGet(); }
    }

    @Test
    public void simpleTimerRepeatsJob() throws Exception {
        TickJob job = new TickJob();
        job.start(); // runs once at once, then every period
        assertEquals(1, job.ticks.get());
        // get() throws if no HandlerThread named "timer" exists, which would fail the test.
        Looper timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof HandlerThread && t.getName().equals("timer"))
                .map(t -> ((HandlerThread) t).getLooper()).findFirst().get();
        for (int i = 2; i <= 3; i++) {
            shadowOf(timer).idle(); // the run under way has ended and queued the next one
            // Advancing the clock makes the delayed next run due; the loop below then waits up to
            // 5 s for the tick count to reach i.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            long end = System.currentTimeMillis() + 5000;
            while (job.ticks.get() < i && System.currentTimeMillis() < end) Thread.sleep(10);
            assertEquals(i, job.ticks.get());
        }
        // Removing the job stops the timer from queuing more runs after this test.
        TimerAccess.remove(job.getId());
    }
}
