/*
 * A single pixel offset drives the wheel: drags change it through moveTo, which clamps it to the
 * rows and sets currentIndex to the nearest row, and onDraw places every row relative to it. On
 * release the scroller predicts where a fling would end, that point is rounded to a row, and a 250
 * ms scroll to it runs frame by frame through computeScroll. setCurrentIndex, setEntries and size
 * changes jump the offset straight to the current row.
 */
package im.whale.isd.common.widget.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import im.whale.isd.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel of the date dialogs: a list of texts (android:entries or setEntries) with
 * the current one in the middle row. Dragging or flinging moves it; it always stops on a row.
 */
public class WheelView extends View {
    /**
     * The view's height is split into this many rows, so the middle row has two rows above it and
     * two below.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<String> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int currentIndex;
    /** Scroll position in pixels: row i is centred at offset i * rowHeight. */
    private int offset;
    /**
     * Y of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        CharSequence[] values = a.getTextArray(R.styleable.WheelView_android_entries);
        a.recycle();
        if (values != null) {
            for (CharSequence v : values) entries.add(v.toString());
        }
    }

    public void setEntries(List<String> values) {
        entries.clear();
        if (values != null) entries.addAll(values);
        // Re-clamps the old index to the new list, e.g. index 7 with three new entries becomes 2,
        // and an empty list gives 0.
        setCurrentIndex(currentIndex);
    }

    public List<String> getEntries() {
        return new ArrayList<>(entries);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Moves to the row (kept within the entries) without animation. */
    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, entries.size() - 1));
        scroller.forceFinished(true);
        offset = currentIndex * rowHeight();
        invalidate();
    }

    private int rowHeight() {
        // Before layout the height is 0, so the layout params height or 180 dp is used instead; a
        // 500 px view gives 100 px rows, and the result is never 0 because callers divide by it.
        int h = getHeight() > 0 ? getHeight() : getLayoutParams() != null && getLayoutParams().height > 0
                ? getLayoutParams().height : (int) (180 * getResources().getDisplayMetrics().density);
        return Math.max(1, h / VISIBLE_ROWS);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row height follows the view height, so the offset is recomputed to keep the current row
        // centred.
        offset = currentIndex * rowHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int row = rowHeight();
        float centerY = getHeight() / 2f;
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < entries.size(); i++) {
            float y = centerY + i * row - offset;
            if (y < -row || y > getHeight() + row) continue;
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * 2.5f));
            // Grey rows fade with distance from the centre: with 100 px rows, a row one away gets
            // distance 0.4 and alpha 183, two away 0.8 and alpha 112, and from 250 px on it stays
            // at alpha 76.
            paint.setColor(i == currentIndex ? Color.BLACK : Color.argb((int) (255 * (1 - distance * 0.7f)), 120, 120, 120));
            canvas.drawText(entries.get(i), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers getY and raises the offset, which brings later rows
                // to the centre.
                moveTo(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int max = Math.max(0, (entries.size() - 1) * rowHeight());
                // The fling only predicts where momentum would stop within 0..max; it is stopped
                // right after and replaced by a 250 ms scroll to the nearest row, e.g. a final 340
                // with 100 px rows targets 300.
                scroller.fling(0, offset, 0, -velocity, 0, 0, 0, max);
                int target = Math.round((float) scroller.getFinalY() / rowHeight()) * rowHeight();
                scroller.forceFinished(true);
                scroller.startScroll(0, offset, 0, target - offset, 250);
                postInvalidateOnAnimation();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(int newOffset) {
        int max = Math.max(0, (entries.size() - 1) * rowHeight());
        offset = Math.max(0, Math.min(newOffset, max));
        // Rounds to the nearest row, e.g. offset 250 with 100 px rows gives index 3, since
        // Math.round rounds halves up.
        currentIndex = Math.round((float) offset / rowHeight());
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the animated position through moveTo, so the clamp and
            // currentIndex stay in step.
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
