package im.whale.isd.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/** Status bar of a screen: its colour (transparent by default) and light or dark icons. */
public class StatusBarTool {

    /** lightText: white status-bar icons (for dark screens); false: dark icons. */
    public static void initStatusBarStyle(Activity activity, boolean lightText) {
        initStatusBarStyle(activity, lightText, Color.TRANSPARENT);
    }

    public static void initStatusBarStyle(Activity activity, boolean lightText, @ColorInt int color) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightText ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
