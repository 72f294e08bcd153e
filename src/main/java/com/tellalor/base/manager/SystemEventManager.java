/*
 * Process-wide singleton that owns one network monitor, one storage monitor and one memory
 * monitor. It offers a register and unregister pair for each monitor and turns incoming system
 * events into listener notifications. init, or the two single-monitor init methods, connects the
 * network and storage monitors to a Context.
 */
package com.tellalor.base.manager;

import android.content.Context;
import android.net.NetworkInfo;

import com.tellalor.base.net.APN;
import com.tellalor.base.net.NetworkUtil;

public class SystemEventManager {

	private static SystemEventManager mInstance = null;

	private NetworkMonitor mNetworkMonitor = new NetworkMonitor();

	private SdCardMonitor mSdCardMonitor = new SdCardMonitor();

	private MemoryWarningManager mMemoryWarningManager = new MemoryWarningManager();

	private SystemEventManager() {

	}

	/**
	 * synchronized makes sure the lazy creation happens only once, even when threads race on the
	 * first call.
	 */
	public static synchronized SystemEventManager getInstance() {
		if (mInstance == null) {
			mInstance = new SystemEventManager();
		}
		return mInstance;
	}

	public void registerNetWorkListener(NetworkMonitor.ConnectivityChangeListener callback) {
		mNetworkMonitor.register(callback);
	}

	public void unregisterNetWorkListener(NetworkMonitor.ConnectivityChangeListener callback) {
		mNetworkMonitor.unregister(callback);
	}

	public void registerMemoryListener(MemoryListener callback) {
		mMemoryWarningManager.register(callback);
	}

	public void unregisterMemoryListener(MemoryListener callback) {
		mMemoryWarningManager.unregister(callback);
	}

	public void registerSdCardListener(SdCardMonitor.OnSdCardStateChangedListener callback) {
		mSdCardMonitor.register(callback);
	}

	public void unregisterSdCardListener(SdCardMonitor.OnSdCardStateChangedListener callback) {
		mSdCardMonitor.unregister(callback);
	}

	public void onLowMemory() {
		mMemoryWarningManager.onLowMemory();

		// The VM is asked to collect only after the listeners have had a chance to release what
		// they hold.
		System.gc();
	}

	public void onConnectivityChanged(NetworkInfo networkinfo) {
		if (networkinfo != null) {
			// The APN is read before and after the refresh. A move from NO_NETWORK to any other
			// APN reports a connection, and the reverse reports a disconnection with the old APN.
			// Any other difference reports a change, and equal values report nothing.
			APN pre = NetworkUtil.getApn();
			NetworkUtil.refreshNetwork();
			APN apn = NetworkUtil.getApn();

			if (pre != apn) {
				if (pre == APN.NO_NETWORK) {
					mNetworkMonitor.notifyConnected(apn);
				} else {
					if (apn == APN.NO_NETWORK) {
						mNetworkMonitor.notifyDisconnected(pre);
					} else {
						mNetworkMonitor.notifyChanged(pre, apn);
					}
				}
			}

		}
	}

	public void onSdCardStateChanged(boolean mounted) {
		if (mounted) {
			mSdCardMonitor.onSdCardMounted();
		} else {
			mSdCardMonitor.onSdCardRemoved();
		}
	}

	public void onSdCardFulled() {
		mSdCardMonitor.onSdCardFulled();
	}

	public void init(Context context) {
		mNetworkMonitor.init(context);
		mSdCardMonitor.init(context);
	}

	public void initNetworkMonitor(Context context) {
		mNetworkMonitor.init(context);
	}

	public void initSdCardMonitor(Context context) {
		mSdCardMonitor.init(context);
	}

}
