package im.whale.alivia.drawing.widget.doodle;

import android.graphics.Bitmap;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;

/** Told when a doodle view is laid out and ready, and when {@code save()} has rendered it. */
public interface IDoodleListener {

    /** {@code callback} redraws the view; call it once the bitmap has been handled. */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
