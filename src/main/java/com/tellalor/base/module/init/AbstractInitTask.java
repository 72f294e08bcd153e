/*
 * Base for init tasks. run() tells the listener the task started, calls the subclass doInit(), and
 * then reports either finished (when doInit returns true) or an error (when it throws). The
 * dependency list is filled by callers, and delay and priority default to zero.
 */
package com.tellalor.base.module.init;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInitTask implements InitTask {

    private OnTaskListener mOnTaskListener;
    private boolean isDone = false;
    private List<InitTask> mRelyTasks = new ArrayList<InitTask>();

    @Override
    public void setOnTaskListener(OnTaskListener l) {
        mOnTaskListener = l;
    }

    @Override
    public void run() {
        boolean isOk = false;
        if (mOnTaskListener != null) {
            mOnTaskListener.onInitStarted(this);
        }
        try {
            isOk = doInit();
            // isDone is set whenever doInit returns, even if it returns false. An exception leaves
            // isDone false and skips onInitFinished.
            isDone = true;
        } catch (Exception e) {
            if (mOnTaskListener != null) {
                mOnTaskListener.onInitError(this, e);
            }
        }

        if (isOk) {
            if (mOnTaskListener != null) {
                mOnTaskListener.onInitFinished(this);
            }
        }
    }

    public abstract boolean doInit() throws Exception;

    @Override
    public boolean isDone() {
        return isDone;
    }

    @Override
    public List<InitTask> getRelyTasks() {
        return mRelyTasks;
    }

    @Override
    public void addRelyTask(InitTask task) {
        mRelyTasks.add(task);
    }

    @Override
    public int getDelay() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
