/*
 * Holds connectivity listeners and a broadcast receiver registered once on the application
 * context. Each broadcast is resolved to the current NetworkInfo and handed to SystemEventManager;
 * the notify methods then fan each event out to every registered listener in registration order.
 * No callback can arrive before init has run.
 */
package com.tellalor.base.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellalor.base.net.APN;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells connectivity listeners when the network comes, goes or changes kind. init registers for
 * CONNECTIVITY_ACTION and hands each broadcast to SystemEventManager.onConnectivityChanged, which
 * calls notify* on a real transition.
 */
public class NetworkMonitor {

	public interface ConnectivityChangeListener {

		void onConnected(APN apn);

		void onDisconnected(APN lastApn);

		void onConnectivityChanged(APN lastApn, APN apn);
	}

	/**
	 * Copy-on-write so notify methods can iterate while listeners register or unregister, even
	 * from inside a callback; each notification sees the list as it was when it started.
	 */
	private final CopyOnWriteArrayList<ConnectivityChangeListener> mListeners = new CopyOnWriteArrayList<>();
	private BroadcastReceiver mReceiver;

	protected NetworkMonitor() {
	}

	protected void register(ConnectivityChangeListener callback) {
		// null is ignored and a listener already present is not added twice, so it hears each
		// event once.
		if (callback != null) mListeners.addIfAbsent(callback);
	}

	protected void unregister(ConnectivityChangeListener callback) {
		mListeners.remove(callback);
	}

	protected synchronized void init(Context context) {
		// A second init does nothing, so only one receiver is registered; synchronized keeps two
		// concurrent calls from both registering.
		if (mReceiver != null) return;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
				// Falls back to the broadcast's own extra when there is no active network; the
				// result may still be null and is passed on as is.
				if (info == null) info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				SystemEventManager.getInstance().onConnectivityChanged(info);
			}
		};
		// Registered on the application context so the receiver is not tied to an activity's
		// lifetime.
		context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	protected void notifyConnected(APN apn) {
		for (ConnectivityChangeListener l : mListeners) l.onConnected(apn);
	}

	protected void notifyDisconnected(APN lastApn) {
		for (ConnectivityChangeListener l : mListeners) l.onDisconnected(lastApn);
	}

	protected void notifyChanged(APN lastApn, APN apn) {
		for (ConnectivityChangeListener l : mListeners) l.onConnectivityChanged(lastApn, apn);
	}
}
