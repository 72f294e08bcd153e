package com.tellalor.flutter;

import static org.junit.Assert.assertEquals;

import com.tellalor.XApp;
import com.tellalor.flutter.ffi.whale_ffi.WhaleFfiChannel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The FFI channel's Java side: calls encoded as the Flutter page's FFI does (StandardMethodCodec), answered
 * with JSON text. No native library exists here: instrumented, the class's System.loadLibrary is a no-op. The app's
 * router, i18n and userInfo groups are registered by FlutterPluginSetup (with the app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class, instrumentedPackages = "com.tellalor.flutter.ffi")
public class FfiChannelTest {

    private static String invoke(String method, Object arguments) {
        return WhaleFfiChannel.invokeMethod(StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)));
    }

    public static class EchoChannel {
        public String echo(MethodCall call) {
            return "{\"echo\":\"" + call.arguments + "\"}";
        }
    }

    @Test
    public void groupsDispatchByNameAndUnknownCallsGetEmptyJson() {
        assertEquals("hello world, page-1", invoke("helloWorld", "page-1"));
        assertEquals("hello world, page-1", invoke("default/helloWorld", "page-1"));
        assertEquals("{}", invoke("default/invokeMethod", null));

        WhaleFfiChannel.registerChannel("echoes", new EchoChannel());
        assertEquals("{\"echo\":\"x\"}", invoke("echoes/echo", "x"));
        WhaleFfiChannel.registerChannel("default", new EchoChannel());
        assertEquals("{}", invoke("default/echo", "x"));

        assertEquals("{}", invoke("echoes/missing", "x"));
        assertEquals("{}", invoke("nowhere/getOpenInfo", "p"));
        assertEquals("{}", invoke("a/b/c", null));
    }
}
