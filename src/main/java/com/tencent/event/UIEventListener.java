package com.tencent.event;

import android.os.Message;

/**
 * Listener for UI events
 */

public interface UIEventListener {
	/**
	 * Receives a UI event message whose what field identifies the event.
	 */
	void handleUIEvent(Message msg);
}
