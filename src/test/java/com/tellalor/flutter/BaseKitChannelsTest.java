/*
 * Each test builds two Flutter engines with the base kit registered and puts a FlutterPage on
 * each. It then sends method calls as a Dart page would and checks the reply values. The tests set
 * the bridges' static delegates, and tearDown clears them so a delegate cannot reach the next
 * test's calls. The tests cover log, user-track and crash forwarding, the memory cache seen from
 * both engines, the path getters, notifications delivered to both pages and the delegate, and
 * notImplemented answers for unknown methods.
 */
package com.tellalor.flutter;

import static com.tellalor.flutter.FlutterPage.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tellalor.XApp;
import com.tellalor.flutter.whale_base_kit.BaseKitPluginRegister;
import com.tellalor.flutter.whale_base_kit.plugin.crash.bridge.CrashBridge;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogBridge;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogDO;
import com.tellalor.flutter.whale_base_kit.plugin.notification.bridge.NotificationBridge;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.util.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The base kit: each call sent by a Flutter page on its engine, as BaseKitPluginRegister sets the engine up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class BaseKitChannelsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The second engine lets tests show that the cache and notifications cross engine boundaries.
     */
    private FlutterEngine engine, other;
    private FlutterPage page, otherPage;

    @Before
    public void setUp() {
        engine = new FlutterEngine(app);
        other = new FlutterEngine(app);
        BaseKitPluginRegister.registerWith(engine);
        BaseKitPluginRegister.registerWith(other);
        page = new FlutterPage(engine);
        otherPage = new FlutterPage(other);
    }

    @After
    public void tearDown() {
        // Destroying both engines and nulling the three delegates stops one test's state from
        // reaching the next.
        engine.destroy();
        other.destroy();
        LogBridge.delegate = null;
        CrashBridge.delegate = null;
        NotificationBridge.delegate = null;
    }

    @Test
    public void logTrackAndCrashReachTheirBridges() {
        List<LogDO> logs = new ArrayList<>();
        List<Object> tracks = new ArrayList<>();
        LogBridge.delegate = new LogBridge.LogDelegate() {
            @Override
            public void log(LogDO rdo) {
                logs.add(rdo);
            }

            @Override
            public void ut(String event, Map extra) {
                tracks.addAll(Arrays.asList(event, extra));
            }
        };
        List<String> crashes = new ArrayList<>();
        CrashBridge.delegate = (exception, stack) -> crashes.addAll(Arrays.asList(exception, stack));

        assertEquals(true, page.call("LogMethodChannel", "nativeLog",
                map("level", 2, "msg", "load failed", "extra", "id=7", "module", "chat", "tag1", "list", "tag2", "")).value);
        // Level 2 maps to Error.
        assertEquals(LogDO.LogLevel.Error, logs.get(0).getLogLevel());
        // An empty tag2 adds no bracket, and the extra value follows the text "extra=". That gives
        // "[Error][chat][list] load failed extra=id=7".
        assertEquals("[Error][chat][list] load failed extra=id=7", logs.get(0).toString());

        assertEquals(true, page.call("LogMethodChannel", "nativeUserTrack",
                map("event", "chat_open", "extra", map("from", "tab"))).value);
        // The event name and the extra map reach the delegate unchanged.
        assertEquals(Arrays.asList("chat_open", map("from", "tab")), tracks);

        assertEquals(true, page.call("WhaleCrashMethodChannel", "post",
                map("exception", "Null check operator", "stack", "#0 main (app.dart:3)")).value);
        assertEquals(Arrays.asList("Null check operator", "#0 main (app.dart:3)"), crashes);

        // without the app's delegate a log line goes to logcat
        LogBridge.delegate = null;
        // Level 1 maps to Info; with no tags or extra the line is just "[Info][note] hi", logged
        // under the tag LogPlugin.
        assertEquals(true, page.call("LogMethodChannel", "nativeLog", map("level", 1, "msg", "hi", "module", "note")).value);
        assertTrue(ShadowLog.getLogsForTag("LogPlugin").stream().anyMatch(l -> l.msg.equals("[Info][note] hi")));
    }

    @Test
    public void memoryCacheIsSharedByAllPages() {
        // The value is saved through the first engine and read through the second, so the cache is
        // not tied to one engine.
        assertEquals(true, page.call("WhaleCacheMethodChannel", "memory_save", map("key", "draft", "data", map("text", "hi", "n", 2))).value);
        assertEquals(map("text", "hi", "n", 2), otherPage.call("WhaleCacheMethodChannel", "memory_read", map("key", "draft")).value);
        // A save without data answers false.
        assertEquals(false, page.call("WhaleCacheMethodChannel", "memory_save", map("key", "draft")).value);
        assertEquals(true, otherPage.call("WhaleCacheMethodChannel", "memory_remove", map("key", "draft")).value);
        // After removal the read must still be answered, so a missing key does not leave the call
        // hanging, and its value is null.
        FlutterPage.Reply gone = page.call("WhaleCacheMethodChannel", "memory_read", map("key", "draft"));
        assertTrue(gone.answered);
        assertNull(gone.value);
    }

    @Test
    public void pathGetters() {
        String channel = "PathPluginChannel";
        // Each getter is compared with the matching Context or PathUtils directory. The two list
        // getters answer with one-element lists holding the first external directory.
        assertEquals(app.getCacheDir().getPath(), page.call(channel, "getTemporaryDirectory", null).value);
        assertEquals(PathUtils.getDataDirectory(app), page.call(channel, "getDocumentDirectory", null).value);
        assertEquals(app.getFilesDir().getPath(), page.call(channel, "getApplicationSupportDirectory", null).value);
        String external = app.getExternalFilesDir(null).getAbsolutePath();
        assertEquals(external, page.call(channel, "getExternalStorageDirectory", null).value);
        assertEquals(Arrays.asList(external), page.call(channel, "getExternalStorageDirectories", null).value);
        assertEquals(Arrays.asList(app.getExternalCacheDirs()[0].getAbsolutePath()),
                page.call(channel, "getExternalCacheDirectories", null).value);
    }

    @Test
    public void notificationReachesEveryPageAndTheNativeSide() throws Exception {
        // Both pages listen before the notification is sent, so neither can miss it.
        List<Object> mine = page.listen("NotificationEventChannel");
        List<Object> theirs = otherPage.listen("NotificationEventChannel");
        List<Object> nativeSide = new ArrayList<>();
        NotificationBridge.delegate = (name, info) -> nativeSide.addAll(Arrays.asList(name, info));

        assertEquals(true, page.call("NotificationMethodChannel", "sendNotification",
                map("name", "clearGroupInfo", "info", map("groupId", "g1"))).value);
        // Events arrive through a worker thread, so the test idles the main looper until each page
        // has one.
        FlutterPage.await(() -> mine.size() == 1 && theirs.size() == 1);
        Map<String, Object> event = map("name", "clearGroupInfo", "info", map("groupId", "g1"));
        assertEquals(event, mine.get(0));
        assertEquals(event, theirs.get(0));
        // The delegate gets the name and info map as separate values, not the combined event map.
        assertEquals(Arrays.asList("clearGroupInfo", map("groupId", "g1")), nativeSide);
    }

    @Test
    public void platformInfoAndUnsupportedMethods() {
        // An empty method name on the platform info channel still answers true.
        assertEquals(true, page.call("PlatformInfoMethodChannel", "", null).value);
        for (String channel : Arrays.asList("PlatformInfoMethodChannel", "LogMethodChannel", "PathPluginChannel",
                "WhaleCacheMethodChannel", "WhaleCrashMethodChannel", "NotificationMethodChannel")) {
            // The channel name is the assertion message, so a failure names the channel that
            // answered something else.
            assertTrue(channel, page.call(channel, "getBatteryLevel", null).notImplemented);
        }
    }
}
