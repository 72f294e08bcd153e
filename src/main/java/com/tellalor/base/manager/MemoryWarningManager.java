/*
 * Keeps low-memory listeners only through weak references, so registering a listener does not keep
 * it from being garbage-collected. A low-memory signal is passed to every listener that is still
 * alive. register prunes collected entries, skips duplicates and then appends. onLowMemory walks
 * the queue and calls each live listener.
 */
package com.tellalor.base.manager;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MemoryWarningManager {

	/**
	 * The garbage collector enqueues references here once their listeners are collected, and
	 * register drains this queue to prune them.
	 */
	protected ReferenceQueue<MemoryListener> mCallbackReferenceQueue = new ReferenceQueue<MemoryListener>();
	protected ConcurrentLinkedQueue<WeakReference<MemoryListener>> mWeakCallbackArrayList = new ConcurrentLinkedQueue<WeakReference<MemoryListener>>();

	protected MemoryWarningManager() {

	}

	protected void register(MemoryListener callback) {
		if (callback == null) {
			return;
		}

		Reference<? extends MemoryListener> removeRef;
		while ((removeRef = mCallbackReferenceQueue.poll()) != null) {
			mWeakCallbackArrayList
					.remove((WeakReference<? extends MemoryListener>) removeRef);
		}

		for (WeakReference<MemoryListener> weakCallback : mWeakCallbackArrayList) {
			// The comparison is by identity, so the same listener object is never added twice.
			if (weakCallback.get() == callback) {
				return;
			}
		}

		WeakReference<MemoryListener> refCallback = new WeakReference<MemoryListener>(
				callback, mCallbackReferenceQueue);
		mWeakCallbackArrayList.add(refCallback);
	}

	protected void unregister(MemoryListener callback) {
		if (callback == null) {
			return;
		}

		for (WeakReference<MemoryListener> weakCallback : mWeakCallbackArrayList) {
			if (weakCallback.get() == callback) {
				mWeakCallbackArrayList.remove(weakCallback);
				break;
			}
		}
	}

	protected void onLowMemory() {
		for (WeakReference<MemoryListener> weakCallback : mWeakCallbackArrayList) {
			if (weakCallback == null)
				continue;

			MemoryListener callback = weakCallback.get();
			if (callback != null) {
				try {
					callback.onLowMemory();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}

}
