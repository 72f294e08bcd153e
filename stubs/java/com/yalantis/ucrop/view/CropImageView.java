// Stand-in for uCrop (2.2.2+)'s com.yalantis.ucrop.view.CropImageView (not served here in that version):
// a TransformImageView with a crop rectangle (view coordinates) that the image must always cover. The
// rectangle is the one given by setCropRect, else the largest of the target aspect ratio centred in the
// view (the target ratio being the last crop rectangle's, else the image's). Scale stays between the
// smallest that covers the rectangle and that times the max scale multiplier. cropAndSaveImage renders
// the covered part of the image (at most setMaxResultImageSizeX/Y) into the output Uri, synchronously.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.callback.CropBoundsChangeListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends TransformImageView {
    private static final float EPSILON = 1e-3f;

    private final RectF cropRect = new RectF();
    private float targetAspectRatio;
    private float maxScaleMultiplier = 10f;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private CropBoundsChangeListener cropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener cropBoundsChangeListener) {
        this.cropBoundsChangeListener = cropBoundsChangeListener;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    /** 0 means no limit. */
    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    /** 0 means no limit. */
    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /** The crop rectangle in view coordinates; its ratio becomes the target aspect ratio. */
    public void setCropRect(RectF rect) {
        if (rect.width() <= 0 || rect.height() <= 0) return;
        targetAspectRatio = rect.width() / rect.height();
        cropRect.set(rect);
        if (isImageLaidOut()) setImageToWrapCropBounds();
    }

    @Override
    protected void onImageLaidOut() {
        super.onImageLaidOut();
        Drawable drawable = getDrawable();
        float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        if (targetAspectRatio <= 0) targetAspectRatio = width / height;
        if (cropRect.isEmpty()) {
            float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float cropWidth = Math.min(areaWidth, areaHeight * targetAspectRatio);
            float cropHeight = cropWidth / targetAspectRatio;
            float left = getPaddingLeft() + (areaWidth - cropWidth) / 2, top = getPaddingTop() + (areaHeight - cropHeight) / 2;
            cropRect.set(left, top, left + cropWidth, top + cropHeight);
        }
        Matrix initial = new Matrix();
        float scale = Math.max(cropRect.width() / width, cropRect.height() / height);
        initial.postScale(scale, scale);
        initial.postTranslate(cropRect.centerX() - width * scale / 2, cropRect.centerY() - height * scale / 2);
        setImageMatrix(initial);
        if (cropBoundsChangeListener != null) cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(getCurrentScale());
            mTransformImageListener.onRotate(getCurrentAngle());
        }
    }

    /** The smallest scale at which the image, at its current angle, covers the crop rectangle. */
    public float getMinScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect.isEmpty()) return 1f;
        double angle = Math.toRadians(getCurrentAngle());
        float cos = (float) Math.abs(Math.cos(angle)), sin = (float) Math.abs(Math.sin(angle));
        float w = cropRect.width(), h = cropRect.height();
        return Math.max((w * cos + h * sin) / drawable.getIntrinsicWidth(), (w * sin + h * cos) / drawable.getIntrinsicHeight());
    }

    public float getMaxScale() {
        return getMinScale() * maxScaleMultiplier;
    }

    /** Scales by deltaScale around (px, py) unless that leaves the scale limits. */
    @Override
    public void postScale(float deltaScale, float px, float py) {
        float scale = getCurrentScale() * deltaScale;
        if (deltaScale > 1 && scale > getMaxScale() * (1 + EPSILON)) return;
        if (deltaScale < 1 && scale < getMinScale() * (1 - EPSILON)) return;
        super.postScale(deltaScale, px, py);
    }

    /** Rotates around the crop rectangle's centre. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    /** Zooms to scale (if within the limits) around the crop rectangle's centre. */
    public void zoomInImage(float scale) {
        zoomInImage(scale, cropRect.centerX(), cropRect.centerY());
    }

    public void zoomInImage(float scale, float centerX, float centerY) {
        if (scale <= getMaxScale() * (1 + EPSILON)) postScale(scale / getCurrentScale(), centerX, centerY);
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /** Scales up and moves the image until it covers the crop rectangle (at once: animate is not used). */
    public void setImageToWrapCropBounds(boolean animate) {
        Drawable drawable = getDrawable();
        if (!isImageLaidOut() || drawable == null || cropRect.isEmpty()) return;
        float minScale = getMinScale();
        if (getCurrentScale() < minScale) super.postScale(minScale / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
        // the crop corners in image coordinates, and how far they must move to lie inside the image
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(corners);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 8; i += 2) {
            minX = Math.min(minX, corners[i]);
            maxX = Math.max(maxX, corners[i]);
            minY = Math.min(minY, corners[i + 1]);
            maxY = Math.max(maxY, corners[i + 1]);
        }
        float[] shift = {shift(minX, maxX, drawable.getIntrinsicWidth()), shift(minY, maxY, drawable.getIntrinsicHeight())};
        if (shift[0] == 0 && shift[1] == 0) return;
        // moving the corners by shift in the image is moving the image by -shift, mapped to the view
        mCurrentImageMatrix.mapVectors(shift);
        postTranslate(-shift[0], -shift[1]);
    }

    private static float shift(float min, float max, float size) {
        if (min < 0) return -min;
        if (max > size) return size - max;
        return 0;
    }

    /** Saves the part of the image under the crop rectangle to the output Uri given to setImageUri. */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback cropCallback) {
        Drawable drawable = getDrawable();
        Uri output = getImageOutputUri();
        if (!isImageLaidOut() || !(drawable instanceof BitmapDrawable) || cropRect.isEmpty()) {
            cropCallback.onCropFailure(new IllegalStateException("The image is not loaded and laid out yet"));
            return;
        }
        if (output == null) {
            cropCallback.onCropFailure(new IllegalStateException("No output Uri"));
            return;
        }
        setImageToWrapCropBounds(false);
        float scale = getCurrentScale();
        float width = cropRect.width() / scale, height = cropRect.height() / scale;
        float limit = 1f;
        if (maxResultImageSizeX > 0 && width > maxResultImageSizeX) limit = maxResultImageSizeX / width;
        if (maxResultImageSizeY > 0 && height * limit > maxResultImageSizeY) limit = maxResultImageSizeY / height;
        int outWidth = Math.max(1, Math.round(width * limit)), outHeight = Math.max(1, Math.round(height * limit));

        RectF inImage = new RectF(cropRect);
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        inverse.mapRect(inImage);
        try {
            Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Matrix draw = new Matrix(mCurrentImageMatrix);
            draw.postTranslate(-cropRect.left, -cropRect.top);
            draw.postScale(outWidth / cropRect.width(), outHeight / cropRect.height());
            new Canvas(result).drawBitmap(((BitmapDrawable) drawable).getBitmap(), draw, new Paint(Paint.FILTER_BITMAP_FLAG));
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : getContext().getContentResolver().openOutputStream(output)) {
                if (out == null) throw new IOException("Cannot write " + output);
                if (!result.compress(compressFormat, compressQuality, out)) throw new IOException("Could not encode the crop");
            }
            result.recycle();
        } catch (Exception | OutOfMemoryError e) {
            cropCallback.onCropFailure(e);
            return;
        }
        cropCallback.onBitmapCropped(output, Math.round(inImage.left), Math.round(inImage.top), outWidth, outHeight);
    }
}
