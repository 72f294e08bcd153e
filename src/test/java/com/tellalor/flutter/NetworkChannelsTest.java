/*
 * Two engines get the base kit, and only the first also gets AliviaNetworkPlugin. The tests first
 * call NetworkMethodChannel with no delegate, then with a stub delegate, and check the answers
 * after conversion. They also check that NetworkHelper.onNetworkChanged calls back into both
 * pages, and that the alivia channel answers notImplemented when it has no delegate. tearDown
 * clears NetworkBridge.delegate so the stub cannot leak into another test.
 */
package com.tellalor.flutter;

import static com.tellalor.flutter.FlutterPage.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellalor.XApp;
import com.tellalor.flutter.whale_alivia_network.AliviaNetworkPlugin;
import com.tellalor.flutter.whale_base_kit.BaseKitPluginRegister;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkBridge;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkHelper;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkRequestDO;
import com.tellalor.flutter.whale_base_kit.plugin.network.bridge.NetworkResponseDO;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Network channels on a page's engine. The app's NetworkBridge/AliviaNetworkBridge delegates (OkHttp to the
 * server, FlutterPluginSetup) come with the app; here the plug-ins' own answers and the change push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class NetworkChannelsTest {
    private FlutterEngine engine, other;
    private FlutterPage page, otherPage;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        other = new FlutterEngine(RuntimeEnvironment.getApplication());
        BaseKitPluginRegister.registerWith(engine);
        BaseKitPluginRegister.registerWith(other);
        // Only the first engine gets the alivia plug-in; its channel is called only on that page.
        engine.getPlugins().add(new AliviaNetworkPlugin());
        page = new FlutterPage(engine);
        otherPage = new FlutterPage(other);
    }

    @After
    public void tearDown() {
        engine.destroy();
        other.destroy();
        NetworkBridge.delegate = null;
    }

    @Test
    public void requestAnswersAsAMapAndStateDefaultsWithoutDelegate() {
        // With no delegate, request answers with an error map naming the missing delegate.
        // isAvailable defaults to true and networkState defaults to -1.
        assertEquals(map("error", "NetworkBridge.delegate is null"),
                page.call("NetworkMethodChannel", "request", map("url", "/agi/agi/note/list", "method", "POST")).value);
        assertEquals(true, page.call("NetworkMethodChannel", "isAvailable", null).value);
        assertEquals(-1, page.call("NetworkMethodChannel", "networkState", null).value);

        // a JSON answer reaches the page as maps and lists; the body defaults to an empty map
        List<NetworkRequestDO> sent = new ArrayList<>();
        NetworkBridge.delegate = new NetworkBridge.NetworkDelegate() {
            @Override
            public void request(NetworkRequestDO nrdo, NetworkBridge.NetworkResponseCallback callback) {
                sent.add(nrdo);
                // The stub answers synchronously with a JSON body and the code "0". Its
                // isAvailable false and networkState 0 differ from the defaults, so the later
                // checks show the delegate was used.
                callback.result(NetworkResponseDO.data("{\"list\":[1,{\"a\":null}],\"total\":2.5}", "0"));
            }

            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public int networkState() {
                return 0;
            }
        };
        Object reply = page.call("NetworkMethodChannel", "request",
                map("url", "/agi/agi/note/list", "method", "GET", "headers", map("lang", "en"))).value;
        // The JSON body becomes nested maps and lists: 1 stays an integer, 2.5 a double, a null
        // value is kept under its key, and the code is placed beside data.
        assertEquals(map("code", "0", "data", map("list", Arrays.asList(1, map("a", null)), "total", 2.5)), reply);
        assertEquals("GET", sent.get(0).method);
        assertEquals(map("lang", "en"), sent.get(0).headers);
        // The call sent no body, so the request object gets an empty map.
        assertEquals(map(), sent.get(0).body);
        assertEquals(false, page.call("NetworkMethodChannel", "isAvailable", null).value);
        assertEquals(0, page.call("NetworkMethodChannel", "networkState", null).value);
        // A method the plug-in does not know answers notImplemented rather than an error.
        assertTrue(page.call("NetworkMethodChannel", "ping", null).notImplemented);
    }

    @Test
    public void networkChangeIsPushedToEveryPage() throws Exception {
        // take sets a handler on the Dart side, so calls the app pushes to each page are recorded
        // there.
        List<MethodCall> mine = page.take("NetworkMethodChannel");
        List<MethodCall> theirs = otherPage.take("NetworkMethodChannel");
        NetworkHelper.onNetworkChanged(true, 2);
        FlutterPage.await(() -> mine.size() == 1 && theirs.size() == 1);
        assertEquals("onNetworkChanged", mine.get(0).method);
        // The two values passed to onNetworkChanged arrive as a map keyed isAvailable and
        // networkState.
        assertEquals(map("isAvailable", true, "networkState", 2), mine.get(0).arguments);
        assertEquals(map("isAvailable", true, "networkState", 2), theirs.get(0).arguments);
    }

    @Test
    public void aliviaNetworkWithoutDelegateIsNotImplemented() {
        // With no delegate, both request and cancelRequest answer notImplemented for the given
        // requestId.
        assertTrue(page.call("im.whale.alivia.network", "request", map("url", "/x", "method", "GET", "requestId", "r1")).notImplemented);
        assertTrue(page.call("im.whale.alivia.network", "cancelRequest", map("requestId", "r1")).notImplemented);
    }
}
