// Stand-in for uCrop (2.2.2+)'s com.yalantis.ucrop.view.GestureCropImageView (not served here in that
// version): a CropImageView moved by dragging, scaled by pinching and rotated by turning two fingers
// (each switchable); when the fingers lift the image is brought back over the crop rectangle.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Unlike uCrop's own GestureCropImageView, which zooms toward the tapped point on a double tap,
 * this stub's gesture listener handles only scrolling, so a double tap does nothing here.
 */
public class GestureCropImageView extends CropImageView {
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private float midX, midY;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), midX, midY);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            midX = (event.getX(0) + event.getX(1)) / 2;
            midY = (event.getY(0) + event.getY(1)) / 2;
        }
        gestureDetector.onTouchEvent(event);
        if (scaleEnabled) scaleDetector.onTouchEvent(event);
        if (rotateEnabled) rotateBy(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) setImageToWrapCropBounds();
        return true;
    }

    private void rotateBy(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!Float.isNaN(lastAngle)) {
            float delta = angle - lastAngle;
            if (delta > 180) delta -= 360;
            if (delta < -180) delta += 360;
            postRotate(delta, midX, midY);
        }
        lastAngle = angle;
    }
}
