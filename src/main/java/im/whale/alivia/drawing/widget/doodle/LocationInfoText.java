package im.whale.alivia.drawing.widget.doodle;

import android.graphics.Rect;
import android.view.Gravity;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;

/**
 * Places a text of a given size on the doodle's picture: {@code gravity} is an
 * {@link android.view.Gravity} value applied inside the picture less the margins (fractions of the
 * picture's width and height, as the poster templates give them); {@link #getX()}/{@link #getY()}
 * are the text's top-left corner.
 */
public class LocationInfoText {
    private final float mX, mY;

    public LocationInfoText(IDoodle doodle, String text, float size, int gravity, float marginLeft,
            float marginRight, float marginTop, float marginBottom) {
        int w = doodle.getBitmap().getWidth(), h = doodle.getBitmap().getHeight();
        float[] wh = DoodleText.measure(text, size);
        Rect container = new Rect(Math.round(marginLeft * w), Math.round(marginTop * h),
                Math.round(w - marginRight * w), Math.round(h - marginBottom * h));
        Rect out = new Rect();
        Gravity.apply(gravity, Math.round(wh[0]), Math.round(wh[1]), container, out);
        mX = out.left;
        mY = out.top;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
