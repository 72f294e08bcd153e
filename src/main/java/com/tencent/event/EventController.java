/*
 * Routes each Message by its what to listeners stored per what in two sparse maps, one for UI
 * listeners and one for cache listeners. The per-what lists are copy-on-write, so a listener may
 * add or remove listeners while an event is being delivered. Such a change affects only later
 * events.
 */
package com.tencent.event;

import android.os.Message;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event the EventDispatcher delivers to the listeners registered for its what:
 * UI listeners for events up to CACHE_EVENT_START (dispatcher thread), cache listeners above it
 * (cache thread). XApp.getEventController() returns the app's one instance.
 */
public class EventController implements EventListener {

    private final SparseArray<List<UIEventListener>> mUIListeners = new SparseArray<>();
    private final SparseArray<List<CacheEventListener>> mCacheListeners = new SparseArray<>();

    public void addUIEventListener(int what, UIEventListener listener) {
        if (listener == null) return;
        List<UIEventListener> list = listOf(mUIListeners, what);
        // Registering the same listener twice for one what is a no-op, so it hears each event
        // once.
        if (!list.contains(listener)) list.add(listener);
    }

    public void removeUIEvent(UIEventListener listener, int... whats) {
        // Removing from a what that never had listeners leaves an empty list behind for it.
        for (int what : whats) listOf(mUIListeners, what).remove(listener);
    }

    public void addCacheEventListener(int what, CacheEventListener listener) {
        if (listener == null) return;
        List<CacheEventListener> list = listOf(mCacheListeners, what);
        if (!list.contains(listener)) list.add(listener);
    }

    public void removeCacheEvent(CacheEventListener listener, int... whats) {
        for (int what : whats) listOf(mCacheListeners, what).remove(listener);
    }

    /**
     * SparseArray is not thread-safe, so the get-or-create step locks on the map. Reading the
     * returned list needs no lock.
     */
    private static <T> List<T> listOf(SparseArray<List<T>> map, int what) {
        synchronized (map) {
            List<T> list = map.get(what);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                map.put(what, list);
            }
            return list;
        }
    }

    @Override
    public void handleEvent(Message msg) {
        // A what equal to CACHE_EVENT_START still goes to the UI listeners.
        if (msg.what > EventDispatcherEnum.CACHE_EVENT_START) {
            for (CacheEventListener l : listOf(mCacheListeners, msg.what)) l.handleCacheEvent(msg);
        } else {
            for (UIEventListener l : listOf(mUIListeners, msg.what)) l.handleUIEvent(msg);
        }
    }
}
