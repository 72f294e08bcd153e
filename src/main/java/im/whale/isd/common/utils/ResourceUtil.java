package im.whale.isd.common.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.tellalor.XApp;

/** Resources of the application context, for widgets and dialogs that have no context at hand. */
public class ResourceUtil {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(XApp.self(), id);
    }

    /** The dimension in whole pixels. */
    public static int getDimen(@DimenRes int id) {
        return XApp.self().getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(XApp.self(), id);
    }
}
