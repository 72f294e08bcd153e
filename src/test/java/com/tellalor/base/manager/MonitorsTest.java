/*
 * One test stores an int, a string and an object reference in the shared MemoryCache, then checks
 * that reading a removed key falls back to the given default. The other registers a memory
 * listener and an SD card listener on the SystemEventManager singleton. It raises low memory, a
 * mounted broadcast, a removed intent and a full call, and expects the events in exactly that
 * order. After both listeners are unregistered, the same calls must add nothing.
 */
package com.tellalor.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tellalor.XApp;
import com.tellalor.base.receiver.SdCardEventReceiver;
import com.tellalor.base.utils.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** MemoryCache keeps values; MemoryWarningManager and SdCardMonitor (through SystemEventManager) reach their listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class MonitorsTest {

    @Test
    public void memoryCacheStoresValues() {
        MemoryCache cache = MemoryCache.getInstance();
        cache.set("n", 5);
        cache.set("s", "text");
        assertEquals(5, cache.getInt("n", 0));
        assertEquals("text", cache.getString("s", null));
        Object held = new Object();
        cache.setRef("ref", held);
        assertEquals(held, cache.getRefObject("ref"));
        cache.remove("s");
        // After remove the key is gone, so the supplied default "none" is returned.
        assertEquals("none", cache.getString("s", "none"));
    }

    @Test
    public void lowMemoryAndSdCardReachListeners() {
        List<String> events = new ArrayList<>();
        SystemEventManager manager = SystemEventManager.getInstance();
        MemoryListener memory = () -> events.add("low memory");
        SdCardMonitor.OnSdCardStateChangedListener sd = new SdCardMonitor.OnSdCardStateChangedListener() {
            public void onSdCardRemoved() { events.add("removed"); }
            public void onSdCardMounted() { events.add("mounted"); }
            public void onSdCardFulled() { events.add("full"); }
        };
        manager.registerMemoryListener(memory);
        manager.registerSdCardListener(sd);
        manager.initSdCardMonitor(XApp.self());

        manager.onLowMemory();
        // sendBroadcast queues delivery on the main looper. Idling it at once delivers "mounted"
        // before "removed" is raised, which keeps the expected order.
        XApp.self().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        // The removed event skips the broadcast and goes straight to a new receiver's onReceive,
        // so it lands in the list immediately.
        new SdCardEventReceiver().onReceive(XApp.self(), new Intent(Intent.ACTION_MEDIA_REMOVED));
        manager.onSdCardFulled();
        assertEquals(List.of("low memory", "mounted", "removed", "full"), events);

        manager.unregisterMemoryListener(memory);
        manager.unregisterSdCardListener(sd);
        manager.onLowMemory();
        manager.onSdCardFulled();
        // The count stays at the four earlier events, since neither listener is registered any
        // more.
        assertEquals(4, events.size());
        // A key that was never set reads as null.
        assertNull(MemoryCache.getInstance().getRefObject("missing"));
    }
}
