/*
 * Callback that both EventDispatcher handlers invoke, when one is set, with every Message they
 * handle.
 */
package com.tencent.event;

import android.os.Message;

public interface EventListener {

	void handleEvent(Message msg);
}
