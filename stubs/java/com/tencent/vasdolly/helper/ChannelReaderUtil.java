// Stand-in for VasDolly's com.tencent.vasdolly.helper.ChannelReaderUtil (not served here): reads the
// distribution channel written into the installed APK's signing block. Packages built here carry no
// channel, so there is none to read.
package com.tencent.vasdolly.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    private ChannelReaderUtil() {}

    /** The channel, or null when the package carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
