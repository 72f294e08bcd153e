/*
 * Delivers integer-coded events through Android Handler messaging to one shared EventListener, on
 * one of two threads. A lazily built singleton handles codes up to CACHE_EVENT_START on the Looper
 * of the thread that first calls getInstance. sendMessageAtTime hands larger codes to a
 * CacheHandler running on its own HandlerThread. setListener updates both handlers together.
 */
package com.tencent.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class EventDispatcher extends Handler {

	/**
	 * Created once and never replaced, so a later getInstance call ignores its listener argument.
	 */
	private static EventDispatcher sInstance;
	private EventListener mListener;
	private CacheHandler cacheHandler;

	public static synchronized EventDispatcher getInstance(EventListener listener) {
		if(sInstance == null) {

			// The implicit Handler constructor binds to the calling thread's Looper, so the first
			// caller needs one, such as the main thread.
			sInstance = new EventDispatcher(listener);
			sInstance.mListener = listener;

			HandlerThread handlerThread = new HandlerThread("event_cache");
			handlerThread.start();
			// getLooper blocks until the new thread has prepared its Looper, so the CacheHandler
			// can be built right away.
			Looper looper = handlerThread.getLooper();
			sInstance.cacheHandler = new CacheHandler(looper);
			sInstance.cacheHandler.setListener(listener);
		}
		return sInstance;
	}
	
	private EventDispatcher(EventListener listener) {
		this.mListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if(mListener != null)
			mListener.handleEvent(msg);
		super.handleMessage(msg);
	}

	public void setListener(EventListener listener) {
		mListener = listener;
		if(cacheHandler != null)
			cacheHandler.setListener(listener);
	}

	/** events above CACHE_EVENT_START are handled on the cache thread */
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		// The test is strictly greater, so 30001 goes to the cache thread while 30000 stays here;
		// sendMessage and sendMessageDelayed both reach this override.
		if(msg.what> EventDispatcherEnum.CACHE_EVENT_START&&cacheHandler!=null) {
			msg.setTarget(cacheHandler);
			return cacheHandler.sendMessageAtTime(msg, uptimeMillis);
		} else {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	}

	/** send event with an object */
	public static void sendEvent(int event, Object arg) {
		// If no instance exists yet, this builds one with no listener, so events are handled by no
		// one until setListener is called.
		EventDispatcher dispatcher = getInstance(null);
		if(dispatcher != null)
			dispatcher.sendMessage(dispatcher.obtainMessage(event, arg));
	}

	public static void sendEventDelayed(int event, Object arg, long delayMillis) {
		EventDispatcher dispatcher = getInstance(null);
		if(dispatcher != null)
			dispatcher.sendMessageDelayed(dispatcher.obtainMessage(event, arg), delayMillis);
	}


	/**
	 * message with int param1 and int param2
	 * 
	 * @param event
	 *            Message what
	 * @param arg1
	 *            Message arg1
	 * @param arg2
	 *            Message arg2
	 * @param obj
	 *            Message obj
	 */
	public static void sendEvent(int event, int arg1, int arg2, Object obj) {
		EventDispatcher dispatcher = getInstance(null);
		if(dispatcher != null)
			dispatcher.sendMessage(dispatcher.obtainMessage(event, arg1, arg2, obj));
	}

	/**
	 * message without args
	 * 
	 * @param event
	 *            Message what
	 */
	public static void sendEvent(int event) {
		EventDispatcher dispatcher = getInstance(null);
		if(dispatcher != null)
			dispatcher.sendMessage(dispatcher.obtainMessage(event, null));
	}

	private static class CacheHandler extends Handler {
		private EventListener mListener;

		public CacheHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if(mListener != null) mListener.handleEvent(msg);
			super.handleMessage(msg);
		}
		public void setListener(EventListener listener) {
			this.mListener = listener;
		}
	}
}
