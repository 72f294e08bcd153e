/*
 * Receives crash reports from the Dart side on WhaleCrashMethodChannel and passes the exception
 * text and stack to the host's CrashBridge.delegate. When no delegate is registered, it writes
 * both to logcat at debug level instead.
 */
package com.tellalor.flutter.whale_base_kit.plugin.crash;

import android.util.Log;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;
import com.tellalor.flutter.whale_base_kit.plugin.crash.bridge.CrashBridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CrashPlugin extends WhaleFlutterPlugin {

    private final static String TAG = "CrashPlugin";

    public CrashPlugin() {
        super("WhaleCrashMethodChannel", null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("post".equals(call.method)) {
            String exception = call.argument("exception");
            String stack = call.argument("stack");
            // The delegate is read on each call, so a host can register it at any time; either way
            // the call replies true.
            if (CrashBridge.delegate != null) {
                CrashBridge.delegate.crash(exception, stack);
            } else {
                // String.valueOf turns a missing argument into the text null instead of passing
                // null to Log.d.
                Log.d(TAG,  String.valueOf(exception));
                Log.d(TAG, String.valueOf(stack));
            }
            result.success(true);

        } else {
            result.notImplemented();
        }
    }
}
