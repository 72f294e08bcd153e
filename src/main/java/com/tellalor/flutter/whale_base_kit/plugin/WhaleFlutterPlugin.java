/*
 * Serves as a base Flutter plugin that opens a method channel and an event channel under the names
 * it is given, and gives subclasses helpers to call Dart and to push events. Each event map has
 * the shape {name, info}. sendEventToFlutter queues the event on this plugin's own thread, which
 * waits until Dart starts listening (onListen sets the state to Created) or the plugin detaches
 * (Destroyed), then hands the send to InMainThread. syncEventToFlutter sends at once or drops the
 * event. retryEventToFlutter polls until a sink exists. Subclasses must override onMethodCall.
 */
package com.tellalor.flutter.whale_base_kit.plugin;

import android.content.Context;

import com.tellalor.flutter.whale_base_kit.utils.AsyncThread;
import com.tellalor.flutter.whale_base_kit.utils.InMainThread;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class WhaleFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Each plugin instance has its own handler thread, so a post still waiting for this plugin's
     * sink delays no other plugin's events. It ends when the plugin is detached.
     */
    private final AsyncThread mEventSinkThread = new AsyncThread("EventSinkThread", null);

    //** Flutter 上下文对象 */
    private Context mContext;
    private EventChannel mEventChannel;
    private EventChannel.EventSink mEventSink;
    /**
     * Starts at None, and waitEventSink blocks only while the state is None.
     */
    private EventSinkState mEventSinkState = EventSinkState.None;
    /**
     * Guards mEventSink and mEventSinkState across onListen, detach and the waiting posts. Waiters
     * sleep on it and are woken by notifyAll.
     */
    private final Object mEventSinkLock = new Object();
    private MethodChannel mMethodChannel;
    private final String mMethodName;
    private final String mEventName;
    // 构造方法
    public WhaleFlutterPlugin(String methodName, String eventName) {
        mMethodName = methodName;
        mEventName = eventName;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        mContext = binding.getApplicationContext();
        // A null or empty name skips that channel, so a plugin can be method-only, event-only or
        // both.
        if (mMethodName != null && !mMethodName.isEmpty()) {
            mMethodChannel = new MethodChannel(binding.getBinaryMessenger(), mMethodName);
            mMethodChannel.setMethodCallHandler(this);
        }
        if (mEventName != null && !mEventName.isEmpty()) {
            mEventChannel = new EventChannel(binding.getBinaryMessenger(), mEventName);
            mEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object arguments, EventChannel.EventSink events) {
                    // Stores the sink and wakes every post waiting in waitEventSink, so queued
                    // events go out.
                    synchronized (mEventSinkLock) {
                        mEventSink = events;
                        mEventSinkState = EventSinkState.Created;
                        mEventSinkLock.notifyAll();
                    }
                }

                // Cancelling clears neither the sink nor the state, so later sends still target
                // the stored sink.
                @Override
                public void onCancel(Object arguments) {
                }
            });
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (mMethodChannel != null) {
            mMethodChannel.setMethodCallHandler(null);
            mMethodChannel = null;
        }
        if (mEventChannel != null) {
            mEventChannel.setStreamHandler(null);
            mEventChannel = null;
        }
        // Setting Destroyed and notifying lets posts that are still waiting end without sending,
        // before their thread is quit.
        synchronized (mEventSinkLock) {
            if (mEventSink != null) {
                mEventSink.endOfStream();
                mEventSink = null;
            }
            mEventSinkState = EventSinkState.Destroyed;
            mEventSinkLock.notifyAll();
        }
        mEventSinkThread.quit();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any subclass that passes a method name must override this, because a call reaching the
        // base method throws.
        throw new RuntimeException("子类需要重写，onMethodCall()");
    }

    /// 供子类使用的方法

    protected void invokeMethodOfFlutter(String method, Object argument) {
        // The channel is read inside the posted task, so calls made after detach, or with no
        // method channel, are silently dropped.
        InMainThread.run(() -> {
            if (mMethodChannel == null) return;
            mMethodChannel.invokeMethod(method, argument);
        });
    }

    protected void invokeMethodOfFlutter(String method, Object argument, MethodChannel.Result result) {
        InMainThread.run(() -> {
            if (mMethodChannel == null) return;
            mMethodChannel.invokeMethod(method, argument, result);
        });
    }

    protected void sendEventToFlutter(String name, Map info) {
        // Builds {name, info} and leaves info out when it is null. For example, name "x" with null
        // info sends {name=x}.
        Map eventInfo = new HashMap();
        eventInfo.put("name", name);
        if (info != null && info instanceof Map) {
            eventInfo.put("info", info);
        }
        sendEventToFlutter(eventInfo);
    }

    protected void sendEventToFlutter(Map eventInfo) {
        // Delivery is deferred until a listener subscribes, so events sent earlier wait on this
        // plugin's thread.
        waitEventSink(() -> {
            // The sink is read again when the task runs, so a detach between the post and the run
            // drops the event.
            if (mEventSink == null || eventInfo == null) return;
            mEventSink.success(eventInfo);
        });
    }

    protected void syncEventToFlutter(String name, Map info) {
        Map eventInfo = new HashMap();
        eventInfo.put("name", name);
        if (info != null && info instanceof Map) {
            eventInfo.put("info", info);
        }
        syncEventToFlutter(eventInfo);
    }

    /**
     * Sends immediately on the caller's thread with no waiting. Without a listener the event is
     * dropped.
     */
    protected void syncEventToFlutter(Map eventInfo) {
        if (mEventSink == null || eventInfo == null) return;
        mEventSink.success(eventInfo);
    }

    protected void retryEventToFlutter(String name, Map info) {
        Map eventInfo = new HashMap();
        eventInfo.put("name", name);
        if (info != null && info instanceof Map) {
            eventInfo.put("info", info);
        }
        retryEventToFlutter(eventInfo);
    }

    /**
     * Reschedules itself every 50 ms through InMainThread.delay until a sink has been stored, then
     * sends the event.
     */
    protected void retryEventToFlutter(Map eventInfo) {
        if (mEventSink == null || eventInfo == null) {
            InMainThread.delay(new Runnable() {
                @Override
                public void run() {
                    retryEventToFlutter(eventInfo);
                }
            }, 50L);
        } else {
            mEventSink.success(eventInfo);
        }
    }

    private void waitEventSink(Runnable runnable) {
        mEventSinkThread.getHandler().post(() -> {
            synchronized (mEventSinkLock) {
                try {
                    // wait(10) releases the lock and wakes on notifyAll or after 10 ms, then
                    // rechecks the state. A post keeps this thread busy until the state leaves
                    // None, so later posts wait behind it.
                    while (mEventSinkState == EventSinkState.None) {
                        mEventSinkLock.wait(10);
                    }
                    // When the state is Destroyed the runnable is never run.
                    if (mEventSinkState == EventSinkState.Created) {
                        InMainThread.run(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tracks the sink's lifecycle: None before the first listen, Created after it, Destroyed after
     * detach.
     */
    private enum EventSinkState {
        None(0), Created(1), Destroyed(2);
        public int value;

        EventSinkState(int value) {
            this.value = value;
        }
    }
}
