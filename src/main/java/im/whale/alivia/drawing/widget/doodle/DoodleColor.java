/*
 * Holds either a plain colour or a bitmap and sets up a Paint for drawing with it. In bitmap mode
 * a BitmapShader is installed; in colour mode the shader is cleared and the colour is set.
 */
package im.whale.alivia.drawing.widget.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import im.whale.alivia.drawing.widget.doodle.core.IDoodleColor;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItem;

/**
 * A plain colour, or a bitmap whose pixels show through the painted area. Setting a colour makes
 * it a plain colour again (the bitmap stays readable).
 */
public class DoodleColor implements IDoodleColor {
    private int mColor;
    private Bitmap mBitmap;
    /**
     * True only when a non-null bitmap was given to the constructor; setColor clears it for good.
     */
    private boolean mBitmapMode;

    public DoodleColor(int color) {
        mColor = color;
    }

    public DoodleColor(Bitmap bitmap) {
        mBitmap = bitmap;
        // A null bitmap leaves colour mode with the default colour of 0.
        mBitmapMode = bitmap != null;
    }

    public void setColor(int color) {
        mColor = color;
        mBitmapMode = false;
    }

    public int getColor() {
        return mColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        if (mBitmapMode) {
            // A new shader is built on every call; CLAMP repeats the edge pixels beyond the
            // bitmap's bounds.
            paint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(mColor);
        }
    }

    @Override
    public IDoodleColor copy() {
        DoodleColor c = new DoodleColor(mColor);
        // The copy shares the same Bitmap object rather than duplicating its pixels.
        c.mBitmap = mBitmap;
        c.mBitmapMode = mBitmapMode;
        return c;
    }
}
