/*
 * Forwards storage media broadcasts to SystemEventManager as a single mounted or not-mounted flag.
 */
package com.tellalor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellalor.base.manager.SystemEventManager;

public class SdCardEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SystemEventManager.getInstance().onSdCardStateChanged(isSdcardMounted(intent));
    }

    private boolean isSdcardMounted(Intent intent) {
        // Only ACTION_MEDIA_MOUNTED counts as mounted, and every other action reports false.
        return intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED);
    }
}
