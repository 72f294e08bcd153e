package com.tellalor.flutter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What a Flutter page does on its engine's messenger (the Dart side): call methods, listen to events, take calls. */
public final class FlutterPage {

    /** The answer to one call: a value, an error, or notImplemented. */
    public static final class Reply {
        public volatile boolean answered, notImplemented;
        public volatile Object value;
        public volatile String errorCode, errorMessage;
    }

    private final BinaryMessenger dart;

    public FlutterPage(FlutterEngine engine) {
        dart = engine.getDartExecutor().getDartSide();
    }

    public Reply call(String channel, String method, Object arguments) {
        Reply r = new Reply();
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                r.value = result;
                r.answered = true;
            }

            @Override
            public void error(String code, String message, Object details) {
                r.errorCode = code;
                r.errorMessage = message;
                r.answered = true;
            }

            @Override
            public void notImplemented() {
                r.notImplemented = true;
                r.answered = true;
            }
        });
        return r;
    }

    /** Listens on an event channel, as receiveBroadcastStream does; the events arrive in the list. */
    public List<Object> listen(String channel) {
        List<Object> events = new CopyOnWriteArrayList<>();
        dart.setMessageHandler(channel, (message, reply) -> {
            if (message != null) events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
        });
        dart.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)));
        return events;
    }

    /** The calls the app makes to the page on a method channel. */
    public List<MethodCall> take(String channel) {
        List<MethodCall> calls = new CopyOnWriteArrayList<>();
        new MethodChannel(dart, channel).setMethodCallHandler((call, result) -> {
            calls.add(call);
            result.success(null);
        });
        return calls;
    }

    /** Runs the main looper until the condition holds (events come through a worker thread), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
