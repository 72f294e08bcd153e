package com.tellalor.base.module.init;

/**
 * 初始化任务事件监听器
 */
public interface OnTaskListener {
    /**
     * 启动初始化
     *
     */
    public void onInitStarted(InitTask task);

    /**
     * 初始化成功
     */
    public void onInitFinished(InitTask task);

    /**
     * 初始化失败
     */
    public void onInitError(InitTask task, Exception exception);

}
