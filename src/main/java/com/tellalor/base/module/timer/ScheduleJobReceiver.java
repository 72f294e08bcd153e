/*
 * Receives broadcasts and routes them. The schedule-job action, sent by alarms from
 * BaseScheduleJob, carries a job class name that is queued on a TimerJobQueue. Boot, connectivity,
 * screen-on, user-present and power-connected broadcasts call startAllTimerJob instead. A missing
 * context, intent, action or class name ends handling early, and any throwable is caught and
 * printed.
 */
package com.tellalor.base.module.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.tellalor.FLog;

public class ScheduleJobReceiver extends BroadcastReceiver {
    public static final String ACTION_SCHEDULE_JOB = "com.zhiyin.app.action.SCHEDULE_JOB_X";
    public static final String KEY_SCHEDULE_JOB = "com.zhiyin.app.key.SCHEDULE_JOB_X";

    private TimerJobQueue mQueue;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null)
            return;

        // The class name is read for logging before the action is checked, but only the
        // schedule-job action uses it.
        String clazz = intent.getStringExtra(KEY_SCHEDULE_JOB);
        FLog.d("action ..." + action + " clazz:" + clazz);
        try {

            if (action.equals(ScheduleJobReceiver.ACTION_SCHEDULE_JOB)) {
                // 插入到队列中
                if (TextUtils.isEmpty(clazz)) {
                    return;
                }
                // The queue is created on the first job and kept by this receiver instance. Its
                // constructor starts the worker thread.
                if (mQueue == null) {
                    mQueue = new TimerJobQueue();
                }
                mQueue.add(clazz);
                return;
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // 开机启动
                startAllTimerJob();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 网络切换
                startAllTimerJob();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // 屏幕点亮
                startAllTimerJob();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                // 用户活跃
                startAllTimerJob();
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                // 设备充电(用户清醒状态)
                startAllTimerJob();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public static void startAllTimerJob(){
    }
}
