/*
 * Crop view built on uCrop's GestureCropImageView. It adds direct scaling, a reset to minimum
 * scale, and a save that snapshots the visible image. It also passes every touch event to an
 * optional listener before normal gesture handling. save renders the view's drawing cache and cuts
 * out the area where the view bounds overlap the displayed image. It writes that area as a PNG
 * through PhotoUtils and also to the gallery, then reports the path or a failure through Callback.
 */
package im.whale.alivia.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.yalantis.ucrop.view.GestureCropImageView;

import im.whale.alivia.common.utils.PhotoUtils;

public class CustomGestureCropImageView extends GestureCropImageView {
    private CustomOnTouchEventListener listener;

    public CustomGestureCropImageView(Context context) {
        super(context);
    }

    public CustomGestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales the current matrix around the pivot (px, py), applies it, and reports the resulting
     * scale. For example, sx=sy=2 at the view centre doubles the image in place.
     */
    public void postScale(float sx, float sy, float px, float py) {
        mCurrentImageMatrix.postScale(sx, sy, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getMatrixScale(mCurrentImageMatrix));
        }
    }

    public void reset() {
        // 恢复原始大小
        setImageMatrix(new Matrix());
        // Starting from an identity matrix, zooms to the minimum allowed scale, then moves the
        // image back inside the crop bounds without animation.
        zoomInImage(getMinScale());
        setImageToWrapCropBounds(false);
    }

    public void save(Callback callback) {
        if (callback == null) {
            return;
        }

        // The drawing cache holds the view as it is currently drawn, with the image matrix already
        // applied.
        buildDrawingCache();
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);

        Bitmap bitmap = getDrawingCache();

        RectF moveRect = new RectF();
        RectF circleRect = new RectF(0, 0, getWidth(), getHeight());
        RectF bitmapRect = getDisplayRect(getImageMatrix());
        moveRect.setIntersect(circleRect, bitmapRect);  //两个矩形块相交
        Log.e("CustomGestureCropImageViewEx", "save: " + circleRect + "," + bitmapRect + "," + moveRect);

        // Example: a 1080x1080 view whose image spans (-200,100)-(1280,900) intersects to
        // (0,100)-(1080,900), giving a 1080x800 bitmap; sizes are truncated to int.
        Bitmap shadowBitmap = Bitmap.createBitmap((int)moveRect.width(), (int)moveRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);
        // Shifting by the overlap's top-left corner puts that corner at the output origin.
        // Clipping to the image bounds leaves out view pixels that lie outside the image.
        canvas.translate(-moveRect.left, -moveRect.top);
        canvas.clipRect(bitmapRect);

        //绘制图片
        canvas.drawBitmap(bitmap, 0, 0, null);

        // The file name is the current epoch milliseconds. The gallery copy is written whatever
        // the result, and an empty returned path counts as failure.
        String result = PhotoUtils.INSTANCE.saveBitmapPng(shadowBitmap, System.currentTimeMillis() + "");
        PhotoUtils.INSTANCE.saveBitmap2GalleryForPng(getContext(), shadowBitmap);

        if (TextUtils.isEmpty(result)) {
            callback.onFail();
        } else {
            callback.onSuccess(result);
        }
    }

    public interface Callback {
        void onSuccess(String path);
        void onFail();
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to find where the image sits in view
     * coordinates; returns null when no drawable is set.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (null != d) {
            RectF rectF = new RectF();
            rectF.set(0,0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
            return rectF;
        }
        return null;
    }

    public interface CustomOnTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees each event first; the return value still comes from the parent's
        // gesture handling.
        if (listener != null) {
            listener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setCustomOnTouchEventListener(CustomOnTouchEventListener listener) {
        this.listener = listener;
    }

}
