/*
 * Keeps one crop rectangle in view pixels. It is re-centred by onSizeChanged and
 * setTargetAspectRatio, reshaped by corner drags through resizeTo, and painted by onDraw. The
 * listener gets a copy after each re-centring and once at the end of each drag, not during moves.
 * While the rectangle is empty, nothing is drawn and touches pass through.
 */
package im.whale.alivia.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The crop frame drawn over a crop image view: the largest rectangle of the target aspect ratio
 * (width / height; 0 or less fills the view) centred inside the padding, the area outside it
 * dimmed (outside the inscribed oval with the circle layer), the frame, an inner grid and corner
 * marks. In freestyle mode (non-zero) a corner can be dragged to resize the frame, keeping the
 * target ratio; other touches pass through to the views below. The listener hears every new frame.
 */
public class OverlayView extends View {

    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF mCropRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    /**
     * Width over height. It starts at 0, so the frame fills the padded area until a ratio is set.
     */
    private float mTargetAspectRatio;
    /**
     * Zero turns corner dragging off, and any other value turns it on. A change applies from the
     * next touch.
     */
    private int mFreestyleCropMode;
    private int mDimmedColor = 0x8c000000;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private int mCropFrameColor = 0xffffffff;
    private int mCropFrameStrokeWidth;
    private boolean mShowCropGrid = true;
    /**
     * These count inner lines, not cells: 2 rows draw two horizontal lines that split the frame
     * into thirds.
     */
    private int mCropGridRowCount = 2;
    private int mCropGridColumnCount = 2;
    private int mCropGridColor = 0x80ffffff;
    private int mCropGridCornerColor = 0xffffffff;
    private int mCropGridStrokeWidth;
    private OverlayViewChangeListener mListener;
    /**
     * Index of the dragged corner as numbered by cornerAt, or -1 while no drag is in progress.
     */
    private int mDragCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        // One dp for the frame and half a dp for the grid, never under 1 px. At density 3 this
        // gives 3 px and 2 px, since Math.round(1.5f) is 2.
        mCropFrameStrokeWidth = Math.max(1, Math.round(mDensity));
        mCropGridStrokeWidth = Math.max(1, Math.round(mDensity / 2));
    }

    public RectF getCropViewRect() {
        // Returns the field itself, so a caller that changes it moves the frame without a redraw
        // or listener call.
        return mCropRect;
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        mListener = listener;
    }

    /** Re-centres the frame at the largest size of the new ratio (nothing if it is unchanged). */
    public void setTargetAspectRatio(float targetAspectRatio) {
        // The isEmpty test lets a repeated ratio still lay out the first frame once the view has a
        // size.
        if (targetAspectRatio == mTargetAspectRatio && !mCropRect.isEmpty()) {
            return;
        }
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        mCircleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mCropFrameColor = color;
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mCropFrameStrokeWidth = width;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        mCropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        mCropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mCropGridColor = color;
        invalidate();
    }

    public void setCropGridCornerColor(int color) {
        mCropGridCornerColor = color;
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mCropGridStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    /**
     * Fits the ratio inside the padded area. A wider area keeps the full height and narrows the
     * width; otherwise it keeps the width and lowers the height. If padding leaves no room, the
     * previous rectangle stays.
     */
    private void updateCropRect() {
        float left = getPaddingLeft(), top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cw = w, ch = h;
        if (mTargetAspectRatio > 0) {
            if (w / h > mTargetAspectRatio) {
                cw = h * mTargetAspectRatio;
            } else {
                ch = w / mTargetAspectRatio;
            }
        }
        // Centres the frame. For example, a 1000x500 area with ratio 1 gives a 500x500 frame
        // starting 250 px right of the left padding.
        mCropRect.set(left + (w - cw) / 2, top + (h - ch) / 2, left + (w + cw) / 2, top + (h + ch) / 2);
        notifyCropRect();
        invalidate();
    }

    private void notifyCropRect() {
        if (mListener != null) {
            // Passes a copy, so listeners cannot change the frame through it.
            mListener.onCropRectUpdated(new RectF(mCropRect));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCropRect.isEmpty()) {
            return;
        }
        RectF r = mCropRect;
        canvas.save();
        mPath.reset();
        if (mCircleDimmedLayer) {
            mPath.addOval(r, Path.Direction.CW);
        } else {
            mPath.addRect(r, Path.Direction.CW);
        }
        // clipOutPath, which needs API 26, keeps the frame's inside clear so drawColor dims only
        // the outside. restore removes the clip before the grid and frame are stroked.
        canvas.clipOutPath(mPath);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        mPaint.setStyle(Paint.Style.STROKE);
        if (mShowCropGrid) {
            mPaint.setStrokeWidth(mCropGridStrokeWidth);
            mPaint.setColor(mCropGridColor);
            for (int i = 1; i <= mCropGridRowCount; i++) {
                // Row line i sits at i/(rows+1) of the height. With 2 rows on a 300 px tall frame,
                // the lines lie 100 px and 200 px below the top.
                float y = r.top + r.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(r.left, y, r.right, y, mPaint);
            }
            for (int i = 1; i <= mCropGridColumnCount; i++) {
                float x = r.left + r.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, r.top, x, r.bottom, mPaint);
            }
        }
        if (mShowCropFrame) {
            mPaint.setStrokeWidth(mCropFrameStrokeWidth);
            mPaint.setColor(mCropFrameColor);
            canvas.drawRect(r, mPaint);
            // Corner marks, three frame widths thick, just outside the frame.
            float t = mCropFrameStrokeWidth * 3, len = Math.min(20 * mDensity, Math.min(r.width(), r.height()) / 4);
            mPaint.setStrokeWidth(t);
            mPaint.setColor(mCropGridCornerColor);
            // Moving the mark's centre out by half its thickness puts its inner edge on the frame
            // line. A 3 px frame gives t = 9 and o = 4.5.
            float o = t / 2;
            mPath.reset();
            float l = r.left - o, tp = r.top - o, rt = r.right + o, b = r.bottom + o;
            // Each L runs from the end of one arm through the corner point to the end of the
            // other.
            corner(l, tp + len, l, tp, l + len, tp);
            corner(rt - len, tp, rt, tp, rt, tp + len);
            corner(rt, b - len, rt, b, rt - len, b);
            corner(l + len, b, l, b, l, b - len);
            // All four L shapes share mPath, so one drawPath paints them.
            canvas.drawPath(mPath, mPaint);
        }
    }

    private void corner(float x0, float y0, float x1, float y1, float x2, float y2) {
        mPath.moveTo(x0, y0);
        mPath.lineTo(x1, y1);
        mPath.lineTo(x2, y2);
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1. */
    private int cornerAt(float x, float y) {
        float[] xs = {mCropRect.left, mCropRect.right, mCropRect.right, mCropRect.left};
        float[] ys = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
        for (int i = 0; i < 4; i++) {
            // Each corner takes touches within 24 dp. Corners are tried in order 0 to 3, so on a
            // small frame with overlapping circles the lower index wins.
            if (Math.hypot(x - xs[i], y - ys[i]) <= 24 * mDensity) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFreestyleCropMode == 0 || mCropRect.isEmpty()) {
            // Returning false hands the gesture to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragCorner = cornerAt(event.getX(), event.getY());
                // A down away from every corner is refused, so the rest of that gesture does not
                // reach this view.
                return mDragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragCorner >= 0) {
                    resizeTo(event.getX(), event.getY());
                }
                return mDragCorner >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragCorner >= 0) {
                    // A cancelled drag keeps its last move position rather than the cancel
                    // coordinates.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        resizeTo(event.getX(), event.getY());
                    }
                    mDragCorner = -1;
                    // The listener hears a dragged frame only here, once per finished drag.
                    notifyCropRect();
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers, are consumed only while a drag is in
                // progress.
                return mDragCorner >= 0;
        }
    }

    /** Moves the dragged corner towards (x, y); the opposite corner stays put. */
    private void resizeTo(float x, float y) {
        // Corners 1 and 2 lie on the right and corners 2 and 3 at the bottom. The anchor (ax, ay)
        // is the opposite corner and stays fixed.
        boolean right = mDragCorner == 1 || mDragCorner == 2, bottom = mDragCorner >= 2;
        float ax = right ? mCropRect.left : mCropRect.right, ay = bottom ? mCropRect.top : mCropRect.bottom;
        // The room from the anchor to the padding edge on the dragged side.
        float maxW = right ? getWidth() - getPaddingRight() - ax : ax - getPaddingLeft();
        float maxH = bottom ? getHeight() - getPaddingBottom() - ay : ay - getPaddingTop();
        float min = 48 * mDensity;
        // The size uses the absolute distance, so a pointer that crosses the anchor still grows
        // the frame on the dragged side. Each side is held between 48 dp and the room left.
        float w = Math.max(min, Math.min(maxW, Math.abs(x - ax)));
        float h = Math.max(min, Math.min(maxH, Math.abs(y - ay)));
        if (mTargetAspectRatio > 0) {
            // With a ratio, the larger of the two pointer-driven sizes wins, capped so both sides
            // fit. For ratio 2, distances 300x200 and room 800x350: w = min(max(300, 400),
            // min(800, 700)) = 400 and h = 200.
            w = Math.min(Math.max(w, h * mTargetAspectRatio), Math.min(maxW, maxH * mTargetAspectRatio));
            h = w / mTargetAspectRatio;
        }
        mCropRect.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
        invalidate();
    }
}
