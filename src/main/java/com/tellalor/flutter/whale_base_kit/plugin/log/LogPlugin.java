/*
 * Routes log and user-tracking calls from the Dart side on LogMethodChannel to the host's
 * LogBridge.delegate. Log entries are parsed into LogDO and fall back to a debug logcat line when
 * there is no delegate. Tracking events are dropped silently in that case.
 */
package com.tellalor.flutter.whale_base_kit.plugin.log;

import android.util.Log;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogBridge;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogDO;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class LogPlugin extends WhaleFlutterPlugin {

    private final static String TAG = "LogPlugin";

    public LogPlugin() {
        super("LogMethodChannel", null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("nativeLog".equals(call.method)) {
            LogDO ldo = new LogDO(call);
            if (LogBridge.delegate != null) {
                LogBridge.delegate.log(ldo);
            } else {
                Log.d(TAG, ldo.toString());
            }
            result.success(true);
        } else if ("nativeUserTrack".equals(call.method)) {
            String event = call.argument("event");
            Map extra = call.argument("extra");
            // Replies true even when there is no delegate and the event is discarded.
            if (LogBridge.delegate != null) LogBridge.delegate.ut(event, extra);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }
}
