/*
 * Registers the platform-info method and event channels and answers calls on the method channel.
 */
package com.tellalor.flutter.whale_base_kit.plugin.platform_info;

import com.tellalor.flutter.whale_base_kit.plugin.WhaleFlutterPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlatformInfoPlugin extends WhaleFlutterPlugin {
    private static final String TAG = PlatformInfoPlugin.class.getSimpleName();

    public PlatformInfoPlugin() {
        super("PlatformInfoMethodChannel"
                , "PlatformInfoEventChannel"
        );
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            // Only an empty method name is answered, with true; every other name falls through to
            // notImplemented.
            case "": {
                result.success(true);
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }


}
