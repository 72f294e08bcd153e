/*
 * A horizontal slider whose round thumb, as tall as the view, follows the finger along the track.
 * A touch becomes a drag only after moving past the touch slop. On release, the thumb position
 * decides between unlock, click or nothing, and then the thumb returns to the start.
 */
package im.whale.alivia.drawing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * A track with a round thumb at its start. Dragging the thumb to the end of the track unlocks
 * ({@link Callback#onUnlock}); a drag that stops short springs back; a tap without a drag is a
 * click ({@link Callback#onClick}).
 */
public class SlideLockView extends View {

    public interface Callback {
        void onUnlock();

        void onClick();
    }

    /** Share of the free track the thumb must pass to unlock. */
    private static final float UNLOCK_RATIO = 0.8f;

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private Callback mCallback;
    private float mDownX;
    /**
     * Thumb distance from the start of the track, kept within 0 to maxOffset().
     */
    private float mOffset;
    private boolean mDragging;

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(4, 0, 1, 0x33000000);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private float maxOffset() {
        // The thumb's diameter equals the view height, so the free track is the width minus the
        // height, or 0 when the view is no wider than tall.
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        // The circle is drawn 4 px smaller than half the height.
        canvas.drawCircle(mOffset + r, r, r - 4, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragging = false;
                // Stops a parent from taking over the gesture once the finger is down on the
                // slider.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                // dx is measured from the down point, so once the slop is passed the thumb jumps
                // to the full distance moved, not to the distance past the slop.
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset = Math.max(0, Math.min(maxOffset(), dx));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Example: a 500x100 view gives maxOffset 400, so a drag released at 320 or more
                // unlocks; the maxOffset() > 0 check means a view no wider than tall never
                // unlocks.
                boolean unlocked = mDragging && maxOffset() > 0 && mOffset >= maxOffset() * UNLOCK_RATIO;
                // A drag that stops short is neither an unlock nor a click, so it only springs
                // back.
                boolean click = !mDragging;
                // The thumb is reset before the callbacks run, so they see it back at the start.
                reset();
                if (mCallback != null) {
                    if (unlocked) {
                        mCallback.onUnlock();
                    } else if (click) {
                        mCallback.onClick();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture springs back without calling either callback.
                reset();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void reset() {
        mDragging = false;
        mOffset = 0;
        invalidate();
    }
}
