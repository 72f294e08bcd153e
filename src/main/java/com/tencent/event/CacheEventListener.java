/*
 * Declares a one-method callback that is handed an Android Message.
 */
package com.tencent.event;

import android.os.Message;

public interface CacheEventListener {
    void handleCacheEvent(Message msg);
}
