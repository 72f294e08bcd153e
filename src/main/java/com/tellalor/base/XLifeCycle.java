/*
 * View model that also observes a lifecycle, logging the start, stop, pause and destroy events of
 * whichever owner it is added to, plus its own clearing.
 */
package com.tellalor.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.tellalor.FLog;

/**
 * Events arrive only after an instance is added as an observer to an owner's Lifecycle.
 */
public class XLifeCycle extends ViewModel implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(LifecycleOwner owner) {
        FLog.d("XLifeCycle onStart " + owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(LifecycleOwner owner) {
        FLog.d("XLifeCycle ON_STOP " + owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(LifecycleOwner owner) {
        FLog.d("XLifeCycle onPause " + owner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        FLog.d("XLifeCycle onDestroy " + owner);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        FLog.d("XLifeCycle onCleared ");
    }
}
