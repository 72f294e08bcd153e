/*
 * Init task whose doInit does nothing and always succeeds, so listeners get finished.
 */
package com.tellalor.base.module.init.task;

import com.tellalor.base.module.init.AbstractInitTask;

/**
 * 定时任务初始化
 */
public class ScheduleJobTask extends AbstractInitTask{
    @Override
    public boolean doInit() throws Exception {
        return true;
    }
}
