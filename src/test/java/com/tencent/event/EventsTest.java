/*
 * Registers one UI listener and one cache listener on XApp's EventController, sends an event to
 * each through XApp.sendEvent, and checks delivery; after both are removed, the same events must
 * reach neither. UI listeners run when the main looper is drained, while the cache listener's
 * events are awaited on a queue with a timeout.
 */
package com.tencent.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.tellalor.XApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Events: XApp.sendEvent reaches the UI and cache listeners of XApp's event controller, and stops after removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class EventsTest {

    @Test
    public void uiAndCacheListenersReceiveUntilRemoved() throws Exception {
        EventController controller = XApp.self().getEventController();
        List<Object> ui = new CopyOnWriteArrayList<>();
        // Records what and obj as "what:obj", e.g. "15700:hello".
        UIEventListener uiListener = msg -> ui.add(msg.what + ":" + msg.obj);
        LinkedBlockingQueue<Integer> cache = new LinkedBlockingQueue<>();
        CacheEventListener cacheListener = msg -> cache.add(msg.what);
        // The cache event number is one past EventDispatcherEnum.CACHE_EVENT_START.
        int uiEvent = 15700, cacheEvent = EventDispatcherEnum.CACHE_EVENT_START + 1;

        controller.addUIEventListener(uiEvent, uiListener);
        controller.addCacheEventListener(cacheEvent, cacheListener);
        XApp.sendEvent(uiEvent, "hello");
        XApp.sendEvent(cacheEvent);
        // Robolectric's main looper is paused, so posted UI messages run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("15700:hello"), ui);
        // The cache listener is awaited through the queue for up to 5 s, not by idling the looper.
        assertEquals(Integer.valueOf(cacheEvent), cache.poll(5, TimeUnit.SECONDS));

        controller.removeUIEvent(uiListener, uiEvent);
        controller.removeCacheEvent(cacheListener, cacheEvent);
        XApp.sendEvent(uiEvent, "again");
        XApp.sendEvent(cacheEvent);
        shadowOf(Looper.getMainLooper()).idle();
        // Still only the first message: the removed UI listener got nothing.
        assertEquals(1, ui.size());
        // Waits half a second; no cache event may arrive in that time.
        assertTrue(cache.poll(500, TimeUnit.MILLISECONDS) == null);
    }
}
