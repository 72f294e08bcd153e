package im.whale.isd.common.utils;

import android.os.SystemClock;
import android.view.View;

/** Debounce for buttons: a second click on the same view within the interval is a double click. */
public class ClickUtil {
    private static View lastView;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick(View view, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = view != null && view == lastView && now - lastClickTime < intervalMs;
        lastView = view;
        lastClickTime = now;
        return fast;
    }
}
