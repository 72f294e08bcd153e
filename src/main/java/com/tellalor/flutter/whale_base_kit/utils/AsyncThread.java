/*
 * Runs a dedicated looper thread that starts itself when constructed and exposes a Handler for
 * posting work to it. run() prepares the looper, creates the handler, notifies the listener and
 * moves the status from New to Started under mSyncLock; waitUntilReady blocks on that change. When
 * the loop exits, run() notifies the listener again and marks the thread Terminated. quit() marks
 * it Stopped, asks the looper to end and waits for Terminated. Once the status is Stopped, the
 * handler drops every message it receives.
 */
package com.tellalor.flutter.whale_base_kit.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class AsyncThread extends Thread {

    private static final String TAG = "GLThread";

    private volatile ThreadHandler mThreadHandler;
    /**
     * Changed only while holding mSyncLock. It goes from New to Started, passes through Stopped if
     * quit() is called, and ends at Terminated when the loop returns.
     */
    private volatile ThreadStatus mThreadStatus = ThreadStatus.New;
    private final Object mSyncLock = new Object();
    private final ThreadListener mListener;


    /**
     * Creates a new AsyncThread object.
     */
    public AsyncThread(ThreadListener listener) {
        super("whale_base_kit.AsyncThread");
        // The listener is stored before start() so that run() on the new thread sees it.
        this.mListener = listener;
        start();
    }

    /**
     * Creates a new AsyncThread object.
     *
     * @param name The name of the thread
     */
    public AsyncThread(String name, ThreadListener listener) {
        super(name);
        this.mListener = listener;
        start();
    }

    @Override
    public void run() {
        Looper.prepare();
        // The handler is created on this thread after Looper.prepare(), so it is bound to this
        // thread's looper. Until this line runs, getHandler(false) can return null.
        this.mThreadHandler = new ThreadHandler(Looper.myLooper(), this);

        if (this.mListener != null) {
            this.mListener.onThreadStarted();
        }

        synchronized (mSyncLock) {
            this.mThreadStatus = ThreadStatus.Started;
            this.mSyncLock.notifyAll();
        }

        Looper.loop();

        if (this.mListener != null) {
            this.mListener.onThreadTerminated();
        }

        synchronized (mSyncLock) {
            this.mThreadStatus = ThreadStatus.Terminated;
            this.mSyncLock.notifyAll();
        }
    }

    public void waitUntilReady() {
        synchronized (this.mSyncLock) {
            boolean interrupted = false;
            // The 100 ms timeout bounds the delay of a missed notify. An interrupt does not end the
            // wait; the interrupt flag is restored once the thread has left New.
            while (this.mThreadStatus == ThreadStatus.New) {
                try {
                    this.mSyncLock.wait(100);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    public ThreadStatus getStatus() {
        synchronized (this.mSyncLock) {
            return this.mThreadStatus;
        }
    }

    public Handler getHandler() {
        return getHandler(true);
    }

    public Handler getHandler(boolean waitReady) {
        // With waitReady set, the caller blocks until run() has created the handler.
        if (waitReady) this.waitUntilReady();
        return this.mThreadHandler;
    }

    public void quit() {
        synchronized (this.mSyncLock) {
            try {
                if (this.mThreadStatus != ThreadStatus.Terminated) {

                    this.mThreadStatus = ThreadStatus.Stopped;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // quitSafely still dispatches messages that are already due, but
                        // handleMessage discards them because the status is already Stopped.
                        this.mThreadHandler.getLooper().quitSafely();
                    } else {
                        this.mThreadHandler.getLooper().quit();
                    }
                    Log.d(TAG, "quit: stopped");

                    // wait releases mSyncLock so run() can take it and set Terminated, and the 50
                    // ms timeout re-checks the status in case a notify is missed. An interrupt
                    // ends this wait early, and the thread may still be running.
                    while (this.mThreadStatus == ThreadStatus.Stopped) {
                        this.mSyncLock.wait(50);
                    }

                    Log.d(TAG, "quit: terminated");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////
    ////// 接口定义
    ////////////////////////////////////////////////////////////////////////////////

    public static class ThreadHandler extends Handler {

        /**
         * Held weakly so that a pending handler does not by itself keep the AsyncThread reachable.
         */
        private final WeakReference<AsyncThread> mWeakThread;

        public ThreadHandler(Looper looper, AsyncThread thread) {
            super(looper);
            this.mWeakThread = new WeakReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncThread thread = this.mWeakThread.get();

            if (thread == null) return;
            if (thread.getStatus() == ThreadStatus.Stopped) return;
            // Work arrives as a Handler.Callback in msg.obj and runs on this thread; a message
            // without one is ignored.
            if (msg.obj instanceof Callback) {
                ((Callback) msg.obj).handleMessage(msg);
            }
        }
    }

    public interface ThreadListener {
        void onThreadStarted();

        void onThreadTerminated();
    }


    ////////////////////////////////////////////////////////////////////////////////
    ////// 辅助定义
    ////////////////////////////////////////////////////////////////////////////////

    public enum ThreadStatus {

        New(0, "未启动"),
        Started(1, "已启动"),
        Stopped(2, "已停止"),
        Terminated(3, "已释放");

        public int code;
        public String desc;

        ThreadStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }
}
