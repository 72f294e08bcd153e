/*
 * Serializable job with an id, an enabled flag, a work step and a start hook.
 */
package com.tellalor.base.module.timer;

import java.io.Serializable;

public interface TimerJob extends Serializable {
    public int getId();

    public void work();

    public boolean isEnabled();

    public void start();
}
