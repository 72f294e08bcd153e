/*
 * Draws a progress ring: a full track, a round-capped arc sweeping clockwise from the top in
 * proportion to mProgress, and the truncated percentage centred inside. Every change to mProgress,
 * from setProgress or from the animator made by startAnim, goes through setProgressInternal.
 * setProgressInternal clamps the value to 0..100 and invalidates. Only one animator exists at a
 * time, and detaching from the window cancels it.
 */
package im.whale.alivia.drawing.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100), the percentage written in
 * its centre. {@link #startAnim} moves the progress to a target over a duration.
 */
public class CircleProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    private ValueAnimator mAnimator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes scale by density: at density 3 the strokes are 12 px and the text 42 px, with no
        // font scale applied.
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(0x1A000000);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF3D6AFF);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Clamped, so 150 shows 100; a running animator is not stopped, and its next frame replaces
     * this value.
     */
    public void setProgress(int progress) {
        setProgressInternal(progress);
    }

    private void setProgressInternal(float progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Animates from the current progress to {@code target} in {@code duration} ms. */
    public void startAnim(float target, long duration) {
        stopAnim();
        // Starts from the current mProgress so the ring moves without a jump. target is not
        // clamped but each frame is, so a target of 120 reaches 100 early and then holds.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(a -> setProgressInternal((float) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** Stops the animation where it is. */
    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so insetting by half the stroke keeps the ring inside
        // the view. With width 100, no padding and a 12 px stroke, the oval spans 6 to 94.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // (int) truncates, so 99.7 shows 99%. ascent is negative, so subtracting half of ascent
        // plus descent moves the baseline down to centre the glyphs vertically.
        canvas.drawText((int) mProgress + "%", mOval.centerX(), mOval.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
