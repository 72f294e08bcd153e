/*
 * Holds storage-media listeners through weak references and relays mount, removal and full-storage
 * events to each listener still alive. init registers an SdCardEventReceiver on the application
 * context for media broadcasts, and SystemEventManager maps its own events onto the three dispatch
 * methods here. The listener queue is kept the same way as in MemoryWarningManager: stale
 * references are pruned on register and duplicates are detected by identity.
 */
package com.tellalor.base.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tellalor.base.receiver.SdCardEventReceiver;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SdCardMonitor {

	public static interface OnSdCardStateChangedListener {

		void onSdCardRemoved();

		void onSdCardMounted();

		void onSdCardFulled();
	}

	/**
	 * Receives the references whose listeners were garbage-collected; register drains it each time
	 * it runs.
	 */
	protected ReferenceQueue<OnSdCardStateChangedListener> mListenerReferenceQueue = new ReferenceQueue<OnSdCardStateChangedListener>();
	protected ConcurrentLinkedQueue<WeakReference<OnSdCardStateChangedListener>> mWeakListenerArrayList = new ConcurrentLinkedQueue<WeakReference<OnSdCardStateChangedListener>>();

	private SdCardEventReceiver mSdCardEventReceiver = new SdCardEventReceiver();

	protected SdCardMonitor() {

	}

	protected void register(OnSdCardStateChangedListener callback) {
		if (callback == null) {
			return;
		}

		Reference<? extends OnSdCardStateChangedListener> removeRef;
		// Pruning happens only here, so entries for collected listeners stay in the queue until
		// the next register. The dispatch loops skip them because their referent is null.
		while ((removeRef = mListenerReferenceQueue.poll()) != null) {
			mWeakListenerArrayList
					.remove((WeakReference<? extends OnSdCardStateChangedListener>) removeRef);
		}

		for (WeakReference<OnSdCardStateChangedListener> weakCallback : mWeakListenerArrayList) {
			if (weakCallback.get() == callback) {
				return;
			}
		}

		WeakReference<OnSdCardStateChangedListener> refCallback = new WeakReference<OnSdCardStateChangedListener>(
				callback, mListenerReferenceQueue);
		mWeakListenerArrayList.add(refCallback);
	}

	protected void unregister(OnSdCardStateChangedListener callback) {
		if (callback == null) {
			return;
		}

		// Iteration over a ConcurrentLinkedQueue is weakly consistent, so removing inside the loop
		// throws no ConcurrentModificationException. Only the first match is removed, which is
		// enough because register admits no duplicates.
		for (WeakReference<OnSdCardStateChangedListener> weakCallback : mWeakListenerArrayList) {
			if (weakCallback.get() == callback) {
				mWeakListenerArrayList.remove(weakCallback);
				break;
			}
		}
	}

	protected void init(Context context) {
		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file: URI, and an intent with data only matches a filter that
		// names its scheme, so without this line none of the actions above would be delivered.
		mediaFilter.addDataScheme("file");
		// Registering with the application context ties the receiver to the application's lifetime
		// rather than to the Context that was passed in.
		context.getApplicationContext().registerReceiver(mSdCardEventReceiver,
				mediaFilter);
	}

	protected void onSdCardRemoved() {
		for (WeakReference<OnSdCardStateChangedListener> weakCallback : mWeakListenerArrayList) {
			OnSdCardStateChangedListener callback = weakCallback.get();
			if (callback != null) {
				callback.onSdCardRemoved();
			}
		}
	}

	protected void onSdCardMounted() {
		for (WeakReference<OnSdCardStateChangedListener> weakCallback : mWeakListenerArrayList) {
			OnSdCardStateChangedListener callback = weakCallback.get();
			if (callback != null) {
				callback.onSdCardMounted();
			}
		}
	}

	protected void onSdCardFulled() {
		for (WeakReference<OnSdCardStateChangedListener> weakCallback : mWeakListenerArrayList) {
			OnSdCardStateChangedListener callback = weakCallback.get();
			if (callback != null) {
				callback.onSdCardFulled();
			}
		}
	}
}
