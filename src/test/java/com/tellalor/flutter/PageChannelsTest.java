/*
 * Drives a Flutter page without the app's Router. A WhaleFlutterFragment is built on an engine
 * kept in FlutterEngineCache under "page-test" and added to a Robolectric FragmentActivity. A
 * FlutterPage on the same engine takes the Dart side: it listens on WhalePageEventChannel and
 * calls WhalePageMethodChannel. The single test walks the page through its events in order
 * (onCreate, onAppear, onResult, onDisappear, onDestroy), checks getPageInfo and the render hooks
 * against what LogBridge's delegate receives, and closes the page. The cache entry, both engines
 * and the static LogBridge.delegate are shared state, so tearDown removes or clears all of them
 * after the test.
 */
package com.tellalor.flutter;

import static com.tellalor.flutter.FlutterPage.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.tellalor.XApp;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogBridge;
import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogDO;
import com.tellalor.flutter.whale_page_router.PagePlugin;
import com.tellalor.flutter.whale_page_router.PagePluginRegister;
import com.tellalor.flutter.whale_page_router.page.WhaleFlutterFragment;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Without the app: a Flutter page in a WhaleFlutterFragment on a cached engine with the page plug-in. Its
 * lifecycle events, getPageInfo, the render hooks, a result sent back to it, and close. (open goes through the
 * app's Router: with the app.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class PageChannelsTest {
    /**
     * The engine the fragment attaches to through its cache key; FlutterPage talks to it in place
     * of Dart code.
     */
    private final FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    /**
     * A second engine with the page plug-in but no listener on its event channel, used only to
     * show that its unanswered event does not stall the first engine's events.
     */
    private final FlutterEngine unheard = new FlutterEngine(RuntimeEnvironment.getApplication());

    /**
     * Removes the cache key first so no later lookup of "page-test" finds a destroyed engine, then
     * destroys both engines and clears the static log delegate, which otherwise stays set for
     * later tests.
     */
    @After
    public void tearDown() {
        FlutterEngineCache.getInstance().remove("page-test");
        engine.destroy();
        unheard.destroy();
        LogBridge.delegate = null;
    }

    /**
     * Reduces each event map to its "name" entry so the whole sequence can be compared in one
     * assertion, e.g. [onCreate, onAppear, ...].
     */
    @SuppressWarnings("unchecked")
    private static List<Object> names(List<Object> events) {
        return events.stream().map(e -> ((Map<String, Object>) e).get("name")).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pageEventsInfoResultAndClose() throws Exception {
        // an event that no Dart side listens for holds up no other engine's events
        PagePluginRegister.registerWith(unheard);
        ((PagePlugin) unheard.getPlugins().get(PagePlugin.class)).onEnterBackground();
        // The plug-in is registered before the engine goes into the cache under the key the
        // fragment builder uses below, so the fragment attaches to an engine that already carries
        // it.
        PagePluginRegister.registerWith(engine);
        FlutterEngineCache.getInstance().put("page-test", engine);
        FlutterPage page = new FlutterPage(engine);
        // Set up before the fragment is added, so the onCreate and onAppear events sent while it
        // attaches are collected.
        List<Object> events = page.listen("WhalePageEventChannel");
        List<Object> tracks = new ArrayList<>();
        // Each ut call appends two entries, the event name and its render_stage extra, so the
        // tracks list reads as pairs; log calls are ignored.
        LogBridge.delegate = new LogBridge.LogDelegate() {
            @Override
            public void log(LogDO rdo) {
            }

            @Override
            public void ut(String event, Map extra) {
                tracks.add(event);
                tracks.add(extra.get("render_stage"));
            }
        };

        // Built on the cached engine by key, so the fragment does not create an engine of its own.
        WhaleFlutterFragment fragment = new FlutterFragment.CachedEngineFragmentBuilder(WhaleFlutterFragment.class, "page-test").build();
        fragment.setOpenInfo(new OpenInfo("whale://flutter/chat_overview"));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, but the page events still arrive
        // asynchronously, hence the wait below.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FlutterPage.await(() -> events.size() == 2);
        String uniqueId = fragment.getUniqueId();
        // The info expected with every page event: the fragment's uniqueId and its OpenInfo as a
        // map, the same value getPageInfo returns.
        Map<String, Object> pageInfo = map("uniqueId", uniqueId, "openInfo", fragment.getOpenInfo().toMap());
        assertEquals(map("name", "onCreate", "info", pageInfo), events.get(0));
        assertEquals(map("name", "onAppear", "info", pageInfo), events.get(1));

        assertEquals(pageInfo, page.call("WhalePageMethodChannel", "getPageInfo", null).value);
        // onFlutterFirstBuildApp answers an empty map; together with onFlutterPageIsDisplayed it
        // produces two tracking calls.
        assertEquals(map(), page.call("WhalePageMethodChannel", "onFlutterFirstBuildApp", null).value);
        page.call("WhalePageMethodChannel", "onFlutterPageIsDisplayed", null);
        // Two ut calls read as pairs: app_page_render at stage flutter_create after the first
        // build, then app_page_render at stage data_render once the page is displayed.
        assertEquals(List.of("app_page_render", "flutter_create", "app_page_render", "data_render"), tracks);

        // The open info of a page this one opened, with fromPageId pointing back here; the
        // callback is delivered to the page with that id.
        Map<String, Object> opened = map("url", "whale://flutter/photo_picker", "fromPageId", uniqueId);
        assertEquals(true, page.call("WhalePageMethodChannel", "sendOpenCallback",
                map("openInfo", opened, "name", "picked", "info", map("count", 3))).value);
        // The result comes back as a third event, onResult, whose info carries the name, info and
        // openInfo passed in.
        FlutterPage.await(() -> events.size() == 3);
        Map<String, Object> result = (Map<String, Object>) ((Map<String, Object>) events.get(2)).get("info");
        assertEquals("picked", result.get("name"));
        assertEquals(map("count", 3), result.get("info"));
        assertEquals(uniqueId, ((Map<String, Object>) result.get("openInfo")).get("fromPageId"));

        // A method outside the page plug-in's set, such as push, answers notImplemented rather
        // than an error.
        assertTrue(page.call("WhalePageMethodChannel", "push", null).notImplemented);
        // close with this page's uniqueId finishes the hosting activity.
        assertEquals(true, page.call("WhalePageMethodChannel", "close", map("uniqueId", uniqueId, "animated", false)).value);
        assertTrue(host.get().isFinishing());

        // Pausing the host makes the page disappear, which is the fourth event.
        host.pause();
        FlutterPage.await(() -> events.size() == 4);
        // The activity is then stopped and destroyed; the final check expects onDestroy among the
        // events without a further wait.
        host.stop().destroy();
        assertEquals(List.of("onCreate", "onAppear", "onResult", "onDisappear", "onDestroy"), names(events));
    }
}
