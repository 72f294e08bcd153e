/*
 * Turns touches on an 80dp round button into CaptureListener events. ACTION_DOWN posts a delayed
 * start; if the finger lifts first, UP cancels it and counts as a tap, otherwise recording begins
 * and a 50 ms tick redraws the progress arc until release or the maximum duration ends it.
 * stopRecord is the one exit from recording and decides between a short and a normal result. All
 * timing uses uptimeMillis and the main-thread handler.
 */
package im.whale.isd.common.widget.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import im.whale.isd.common.widget.capture.lisenter.CaptureListener;

/**
 * The round shutter button: a tap takes a picture; a press held for half a second records until
 * released (or until the longest duration), reporting a too-short recording as such, and sliding
 * the finger up while recording reports a zoom (0 at the press point, 1 one button-height above).
 */
public class CaptureButton extends View {
    private static final long LONG_PRESS_MS = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaptureListener mListener;
    /**
     * Defaults of 10 s and 1.5 s until setDuration replaces both.
     */
    private long mMaxDuration = 10_000;
    private long mMinDuration = 1_500;
    /**
     * mPressed means a finger is down; mRecording is set only by mStartRecord and cleared only by
     * stopRecord.
     */
    private boolean mPressed, mRecording;
    private long mRecordStart;
    private float mDownY;

    /**
     * Records the start time before notifying, so tick and onDraw measure from it, then starts the
     * tick loop.
     */
    private final Runnable mStartRecord = () -> {
        mRecording = true;
        mRecordStart = SystemClock.uptimeMillis();
        if (mListener != null) {
            mListener.recordStart();
        }
        tick();
    };

    /**
     * A single Runnable instance, so removeCallbacks in stopRecord and onDetachedFromWindow can
     * cancel the pending tick.
     */
    private final Runnable mTick = this::tick;

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCaptureListener(CaptureListener listener) {
        mListener = listener;
    }

    /** The longest and the shortest accepted recording, in milliseconds. */
    public void setDuration(long maxMs, long minMs) {
        mMaxDuration = maxMs;
        mMinDuration = minMs;
    }

    private void tick() {
        if (!mRecording) {
            return;
        }
        // At the limit the press is ended here, as if released; the reported time can pass the
        // maximum by up to one 50 ms tick.
        if (SystemClock.uptimeMillis() - mRecordStart >= mMaxDuration) {
            mPressed = false;
            stopRecord();
        } else {
            invalidate();
            mHandler.postDelayed(mTick, 50);
        }
    }

    private void stopRecord() {
        mHandler.removeCallbacks(mTick);
        mRecording = false;
        // With a 1500 ms minimum, a stop at 1200 ms gives recordShort(1200) and one at 3000 ms
        // gives recordEnd(3000).
        long time = SystemClock.uptimeMillis() - mRecordStart;
        if (mListener != null) {
            if (time < mMinDuration) {
                mListener.recordShort(time);
            } else {
                mListener.recordEnd(time);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80dp square (240 px at density 3), but resolveSize lets an exact spec, or a
        // smaller at-most spec, win.
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                mDownY = event.getY();
                // Recording starts only if no UP or CANCEL removes this within LONG_PRESS_MS.
                mHandler.postDelayed(mStartRecord, LONG_PRESS_MS);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward travel divided by the height, clamped at 0 below but not above: at 240 px
                // height, 120 px up gives 0.5 and 480 px gives 2.
                if (mRecording && mListener != null && getHeight() > 0) {
                    mListener.recordZoom(Math.max(0, mDownY - event.getY()) / getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending start first turns a short press into a tap instead of a
                // recording.
                mHandler.removeCallbacks(mStartRecord);
                if (mRecording) {
                    stopRecord();
                } else if (mPressed && event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.takePictures();
                }
                mPressed = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mStartRecord);
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        // Idle: outer 0.8r, inner 0.6r; pressed shrinks the inner to 0.55r; recording grows the
        // outer to r and shrinks the inner to 0.5r.
        float outer = mRecording ? r : r * 0.8f;
        float inner = mRecording ? r * 0.5f : (mPressed ? r * 0.55f : r * 0.6f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xccdddddd);
        canvas.drawCircle(cx, cy, outer, mPaint);
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(cx, cy, inner, mPaint);
        if (mRecording) {
            float stroke = r * 0.08f;
            // The arc grows clockwise from the top in proportion to elapsed time, e.g. 2.5 s of 10
            // s sweeps 90 degrees; min caps it at a full circle.
            float sweep = 360f * (SystemClock.uptimeMillis() - mRecordStart) / mMaxDuration;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(0xff2f88fd);
            // Inset by half the stroke, so the arc's outer edge meets the circle of radius r.
            canvas.drawArc(cx - r + stroke / 2, cy - r + stroke / 2, cx + r - stroke / 2, cy + r - stroke / 2,
                    -90, Math.min(360, sweep), false, mPaint);
        }
    }
}
