/*
 * Keeps the down point, the last reported point and a scrolling flag between calls to
 * onTouchEvent. A down resets all three, so events must arrive in the usual down, moves, then up
 * or cancel order. Before the slop is passed, moves report nothing and an up reports a tap.
 */
package im.whale.alivia.drawing.widget.doodle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the first finger's touches into taps and drags (a drag starts once the finger moves past
 * the touch slop) and passes them, in view coordinates, to its listener.
 */
public class DoodleTouchDetector {

    /**
     * Every coordinate handed to these callbacks is the event's view coordinate, not converted to
     * picture pixels.
     */
    public interface IDetectorListener {
        void onSingleTap(float x, float y);

        void onScrollBegin(float x, float y);

        void onScroll(float x, float y, float dx, float dy);

        void onScrollEnd(float x, float y);
    }

    private final IDetectorListener mListener;
    /**
     * Slop in pixels for this display, from the platform configuration.
     */
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mScrolling;

    public DoodleTouchDetector(Context context, IDetectorListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return false;
        }
        // getX and getY read pointer index 0, so only the first finger is followed.
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mScrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8, a move of (6, 6) from the down point gives hypot 8.49, which
                // starts the drag; (5, 5) gives 7.07 and does not.
                if (!mScrolling && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    mListener.onScrollBegin(mDownX, mDownY);
                    // Resetting the last point to the down point makes the first onScroll delta
                    // cover the whole travel since the down, so no movement is lost inside the
                    // slop.
                    mLastX = mDownX;
                    mLastY = mDownY;
                }
                if (mScrolling) {
                    mListener.onScroll(x, y, x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mScrolling) {
                    // A zero delta is not reported, so the last onScroll always moves.
                    if (x != mLastX || y != mLastY) {
                        mListener.onScroll(x, y, x - mLastX, y - mLastY);
                    }
                    mScrolling = false;
                    mListener.onScrollEnd(x, y);
                } else {
                    mListener.onSingleTap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    // Cancel carries no trustworthy position, so the drag ends at the last point
                    // already reported.
                    mListener.onScrollEnd(mLastX, mLastY);
                }
                return true;
            default:
                // Other actions, such as a second finger going down, are consumed but do nothing.
                return true;
        }
    }
}
