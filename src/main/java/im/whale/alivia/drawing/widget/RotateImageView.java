/*
 * Displays a drawable through a matrix that combines user rotations and mirrors with a fit-centre
 * placement and an optional pinch zoom, and can bake those rotations and mirrors into a PNG.
 * postRotate and postScale accumulate into mTransform. updateMatrix rebuilds the display matrix
 * from it whenever the drawable, size, zoom or transform changes. save applies mTransform (after
 * an optional resize to the origin size) to the origin bitmap. mTransform is the only state shared
 * between the UI thread and save, so every access to it is locked.
 */
package im.whale.alivia.drawing.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows its drawable fitted and centred after the rotations and mirrors given by
 * {@link #postRotate} and {@link #postScale}; {@link #save} applies the same steps to the origin
 * bitmap (at the origin size) and writes it as a PNG in the cache directory. When zoomable, a
 * pinch zooms the view (1x to 5x); zoom is never saved.
 */
public class RotateImageView extends AppCompatImageView {

    public interface Callback {
        void onSuccess(String filePath);

        void onFail();
    }

    /**
     * Accumulated rotations and mirrors in drawable pixel space; locked on itself because save may
     * read it from another thread.
     */
    private final Matrix mTransform = new Matrix();
    /**
     * mTransform followed by the fit, zoom and centring steps; rebuilt from scratch on each
     * updateMatrix.
     */
    private final Matrix mDisplay = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mZoomable = true;
    private float mZoom = 1;
    /**
     * When either is zero, save leaves the bitmap at its own size before the transform.
     */
    private int mOriginWidth, mOriginHeight;
    private Bitmap mOriginBitmap;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is clamped to [1, 5]; for example a zoom of 4 times a gesture factor of 1.5
                // gives 6, which is held at 5.
                mZoom = Math.max(1, Math.min(5, mZoom * detector.getScaleFactor()));
                updateMatrix();
                return true;
            }
        });
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off also drops any current zoom back to the plain fitted view.
            mZoom = 1;
            updateMatrix();
        }
    }

    public void setOriginSize(int width, int height) {
        mOriginWidth = width;
        mOriginHeight = height;
    }

    public void setOriginBitmap(Bitmap bitmap) {
        mOriginBitmap = bitmap;
    }

    /** Rotates by {@code degrees} (clockwise) after the steps so far. */
    public void postRotate(float degrees) {
        synchronized (mTransform) {
            mTransform.postRotate(degrees);
        }
        updateMatrix();
    }

    /** Scales after the steps so far; (-1, 1) mirrors left to right, (1, -1) top to bottom. */
    public void postScale(float sx, float sy) {
        synchronized (mTransform) {
            mTransform.postScale(sx, sy);
        }
        updateMatrix();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mZoomable) {
            // While zoomable, every touch goes to the pinch detector and is consumed.
            mScaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateMatrix() {
        // Called from the super constructor (setImageDrawable) before the fields exist.
        if (mDisplay == null) {
            return;
        }
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0) {
            return;
        }
        synchronized (mTransform) {
            // Copied under the lock so a concurrent postRotate cannot change it mid-copy.
            mDisplay.set(mTransform);
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The drawable bounds mapped through the transform give the rotated bounding box; for a
        // 400x300 drawable rotated 90 degrees this is 300 wide and 400 tall, with a left edge that
        // can be negative.
        mDisplay.mapRect(r);
        // The fit uses the rotated box, not the drawable, so a rotated picture still fits; zoom
        // above 1 makes it larger than the view, with the overflow split evenly by the centring
        // below.
        float s = Math.min(vw / r.width(), vh / r.height()) * mZoom;
        // Moving the box's corner to the origin first makes the scale and the centring offsets
        // work from (0, 0). Example: view 600x800 with no padding and a 300x400 box gives s = 2
        // and offsets of 0.
        mDisplay.postTranslate(-r.left, -r.top);
        mDisplay.postScale(s, s);
        mDisplay.postTranslate(getPaddingLeft() + (vw - r.width() * s) / 2,
                getPaddingTop() + (vh - r.height() * s) / 2);
        setImageMatrix(mDisplay);
    }

    /** May run on any thread; the callback runs on the calling thread. */
    public void save(Callback callback) {
        Bitmap src = mOriginBitmap;
        // A missing or recycled origin bitmap fails at once, without touching the file system.
        if (src == null || src.isRecycled()) {
            callback.onFail();
            return;
        }
        File file;
        try {
            Matrix m = new Matrix();
            if (mOriginWidth > 0 && mOriginHeight > 0) {
                // The resize comes first, so a 500-pixel-wide bitmap with an origin width of 1000
                // is doubled before the rotations and mirrors are applied.
                m.setScale(mOriginWidth / (float) src.getWidth(), mOriginHeight / (float) src.getHeight());
            }
            synchronized (mTransform) {
                m.postConcat(mTransform);
            }
            // createBitmap sizes the result to the transformed bounds and shifts the content into
            // it, so the negative offsets of a rotation or mirror need no extra translate here.
            Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            // createTempFile picks a unique name, so repeated saves do not overwrite one another.
            file = File.createTempFile("rotate_", ".png", getContext().getCacheDir());
            try (FileOutputStream os = new FileOutputStream(file)) {
                // A false return from compress is turned into an IOException so it takes the same
                // failure path as write errors.
                if (!out.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    throw new IOException("compress failed");
                }
            }
        } catch (IOException | RuntimeException e) {
            callback.onFail();
            return;
        }
        // The success callback is outside the try, so an exception thrown by the callback itself
        // is not reported as onFail.
        callback.onSuccess(file.getAbsolutePath());
    }
}
