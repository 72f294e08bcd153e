// Stand-in for uCrop (2.2.2+)'s com.yalantis.ucrop.view.TransformImageView (not served here in that
// version): an ImageView drawn through a matrix (mCurrentImageMatrix) that loads its image from a Uri
// (file or content; scaled down to getMaxBitmapSize(), turned upright by its EXIF orientation) and
// reports loading, scaling and rotation to a TransformImageListener. The image counts as laid out once
// it is loaded and the view has a size; that setup runs from the main thread's queue after the layout
// pass, so views laid out beside it (e.g. a crop overlay) have their size first.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike uCrop's TransformImageView, which decodes the image on a background task and reports to
 * its listener later, this stub decodes the image, reads its EXIF data and sets the bitmap on the
 * calling thread before setImageUri returns, so a large image blocks the caller.
 */
public class TransformImageView extends ImageView {
    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected TransformImageListener mTransformImageListener;

    private final float[] matrixValues = new float[9];
    private int maxBitmapSize;
    private Uri imageInputUri;
    private Uri imageOutputUri;
    private boolean bitmapLaidOut;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable layOutImage = () -> {
        if (!bitmapLaidOut && getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            bitmapLaidOut = true;
            onImageLaidOut();
        }
    };

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        mTransformImageListener = transformImageListener;
    }

    /** 0 (or less) means the display's diagonal in pixels. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        if (maxBitmapSize > 0) return maxBitmapSize;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.max(1024, (int) Math.hypot(metrics.widthPixels, metrics.heightPixels));
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    /** Loads the image now; outputUri is where cropAndSaveImage writes. Failures go to onLoadFailure. */
    public void setImageUri(Uri imageUri, Uri outputUri) {
        imageInputUri = imageUri;
        imageOutputUri = outputUri;
        Bitmap bitmap;
        try {
            bitmap = decode(imageUri);
        } catch (Exception e) {
            if (mTransformImageListener != null) mTransformImageListener.onLoadFailure(e);
            return;
        }
        bitmapLaidOut = false;
        // drawable size == bitmap size, so matrix coordinates are bitmap pixels
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        setImageBitmap(bitmap);
        requestLayout();
        if (getWidth() > 0 && getHeight() > 0) mainHandler.post(layOutImage);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("Not an image: " + uri);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > getMaxBitmapSize()) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("Could not decode " + uri);
        int orientation;
        try (InputStream in = open(uri)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        Matrix upright = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: upright.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: upright.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: upright.setScale(1, -1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: upright.setRotate(90); upright.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: upright.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: upright.setRotate(-90); upright.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_270: upright.setRotate(-90); break;
            default: return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), upright, true);
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // uCrop's own view calls onImageLaidOut directly inside onLayout, and again whenever the
        // layout changes; this stub posts it to the main queue and runs it only once per loaded
        // image, guarded by bitmapLaidOut.
        if (!bitmapLaidOut && getDrawable() != null) mainHandler.post(layOutImage);
    }

    protected boolean isImageLaidOut() {
        return bitmapLaidOut;
    }

    /** The image is loaded and the view has its size. */
    protected void onImageLaidOut() {
        if (mTransformImageListener != null) mTransformImageListener.onLoadComplete();
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        // null while ImageView's constructor runs
        if (mCurrentImageMatrix != null && matrix != mCurrentImageMatrix) mCurrentImageMatrix.set(matrix);
    }

    public float getMatrixScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public float getMatrixAngle(Matrix matrix) {
        matrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    public float getCurrentScale() {
        return getMatrixScale(mCurrentImageMatrix);
    }

    public float getCurrentAngle() {
        return getMatrixAngle(mCurrentImageMatrix);
    }

    public void postScale(float deltaScale, float px, float py) {
        // uCrop's own postScale skips only a zero factor, so a factor of 1 still calls onScale
        // there; this stub returns without notifying the listener.
        if (deltaScale == 0 || deltaScale == 1) return;
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) mTransformImageListener.onScale(getCurrentScale());
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX == 0 && deltaY == 0) return;
        mCurrentImageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mCurrentImageMatrix);
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle == 0) return;
        mCurrentImageMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(mCurrentImageMatrix);
        if (mTransformImageListener != null) mTransformImageListener.onRotate(getCurrentAngle());
    }
}
