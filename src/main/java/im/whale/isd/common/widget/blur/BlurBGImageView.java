/*
 * Blurs a snapshot of another view, or a given bitmap, and shows the result as this view's image.
 * refreshBG(View) grabs the source's pixels (TextureView content or the drawing cache), and
 * getBitmap crops them to the area under this view. blur then shrinks them by scaleFactor, runs a
 * RenderScript Gaussian blur and sets the result. The last blurred bitmap is held in overlay and
 * recycled on the next refresh. Both entry points return early until this view has a nonzero
 * laid-out size.
 */
package im.whale.isd.common.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

public class BlurBGImageView extends ImageView {

    /**
     * Currently displayed blurred bitmap; recycled at the start of each blur call before being
     * replaced.
     */
    Bitmap overlay;
    /**
     * Downscale divisor applied before blurring: 4 turns a 1080x400 crop into 270x100. Zero makes
     * blur divide by zero, an ArithmeticException that refreshBG catches.
     */
    int scaleFactor = 4;
    int radius = 10;

    public BlurBGImageView(Context context) {
        super(context);
    }

    public BlurBGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void refreshBG(View view) {
        if (getHeight() == 0 || getWidth() == 0 || view == null) {
            return;
        }
        try {
            // Enabled so getBitmap can fall back to getDrawingCache for views that are not a
            // TextureView.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = getBitmap(view);
            if (null != bitmap) {
                blur(bitmap, this, radius);
                // Recycled right away because blur draws from its own scaled bitmap kept in
                // overlay.
                bitmap.recycle();
            }
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshBG(Bitmap bitmap) {
        if (getHeight() == 0 || getWidth() == 0 || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        try {
            blur(bitmap, this, radius);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void blur(Bitmap bkg, ImageView view, float radius) {
        if (null == bkg || bkg.isRecycled()) {
            return;
        }
        if (null != overlay) {
            overlay.recycle();
        }
        overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / scaleFactor, bkg.getHeight() / scaleFactor, false);
        // createScaledBitmap can return the source itself when the size is unchanged (scaleFactor
        // 1). Copying keeps the inner blur, which recycles its input, from recycling the caller's
        // bitmap.
        if (overlay == bkg) {
            overlay = bkg.copy(Bitmap.Config.ARGB_8888, true);
        }
        overlay = blur(getContext(), overlay, radius);
        view.setImageBitmap(overlay);
    }

    /**
     * Creates and destroys a RenderScript context on every call and recycles image, so callers
     * must not use image afterwards; U8_4 matches the ARGB_8888 output allocation.
     */
    private Bitmap blur(Context context, Bitmap image, float radius) {
        RenderScript rs = RenderScript.create(context);

        Bitmap overlayBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
                Bitmap.Config.ARGB_8888);

        Allocation input = Allocation.createFromBitmap(rs, image);
        Allocation output = Allocation.createFromBitmap(rs, overlayBitmap);
        ScriptIntrinsicBlur itemIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        itemIntrinsic.setRadius(radius);
        itemIntrinsic.setInput(input);
        itemIntrinsic.forEach(output);

        output.copyTo(overlayBitmap);

        image.recycle();

        rs.destroy();
        return overlayBitmap;
    }


    private Bitmap getBitmap(View v) {

        Bitmap bitmap = null;
        if (v instanceof TextureView) {
            bitmap = ((TextureView) v).getBitmap();
        }
        if (null == bitmap) {
            bitmap = v.getDrawingCache();
        }

        if (bitmap != null) {
            int width = this.getWidth();
            int height = this.getHeight();

            int[] location = new int[2];
            this.getLocationOnScreen(location);///获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
            int[] location2 = new int[2];
            v.getLocationOnScreen(location2);///获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
            int x = 0;
            int y = 0;

            int w = Math.min(width, bitmap.getWidth());
            int h = Math.min(height, bitmap.getHeight());

            //坐标起点应该是渲染view 和 被渲染view的差值
            if (width < bitmap.getWidth()) {
                // Offset of this view inside the source, clamped so the crop stays inside the
                // bitmap: with width 300, bitmap width 1080 and this view 200 px right of the
                // source, x is 200; a negative offset becomes 0.
                x = Math.min(Math.max(location[0] - location2[0], 0), bitmap.getWidth() - width);
            } else {
                x = 0;
            }

            if (height < bitmap.getHeight()) {
                // Same clamp to the range 0 to bitmap height minus height, written in the other
                // order.
                y = Math.max(Math.min(location[1] - location2[1], bitmap.getHeight() - height), 0);
            } else {
                y = 0;
            }

            bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
        }
        return bitmap;
    }
}
