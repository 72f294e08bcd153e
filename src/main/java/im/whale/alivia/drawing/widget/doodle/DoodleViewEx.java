package im.whale.alivia.drawing.widget.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * A doodle view for painting a mask: {@link #save()} gives the full-size picture with every
 * painted area cut out (transparent), i.e. the masked image an inpaint request carries. It also
 * reports each change of its items.
 */
public class DoodleViewEx extends DoodleView {

    public interface OnItemChangeListener {
        void onItemChanged(int itemCount);
    }

    private OnItemChangeListener mOnItemChangeListener;

    public DoodleViewEx(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context, bitmap, optimizeDrawing, listener);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    @Override
    protected void onItemsChanged() {
        super.onItemsChanged();
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChanged(getItemCount());
        }
    }

    @Override
    protected Bitmap render() {
        Bitmap out = getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        Bitmap painted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawItems(new Canvas(painted));
        int[] pixels = new int[w * h];
        int[] mask = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        painted.getPixels(mask, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(mask[i]) != 0) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        // a copy of an opaque picture is marked opaque: the holes would be saved black
        out.setHasAlpha(true);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        painted.recycle();
        return out;
    }
}
