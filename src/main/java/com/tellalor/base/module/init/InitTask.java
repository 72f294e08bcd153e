/*
 * Contract for startup tasks run as Runnables. Each task reports progress to a listener, exposes
 * its done state, delay and priority, and holds the tasks it depends on.
 */
package com.tellalor.base.module.init;

import java.util.List;

public interface InitTask extends Runnable {

    /**
     * 设置回调
     *
     */
    public void setOnTaskListener(OnTaskListener l);

    /**
     * 获取任务是否完成
     *
     */
    public boolean isDone();

    /**
     * 获取是否需要延时
     *
     */
    public int getDelay();

    /**
     * 获取依赖子任务
     *
     */
    public List<InitTask> getRelyTasks();

    /**
     * 添加依赖子任务
     *
     */
    public void addRelyTask(InitTask task);

    /**
     * 获取当前任务的优先级
     *
     */
    public int getPriority();
}
