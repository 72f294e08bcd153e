package im.whale.alivia.drawing.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;

/** A free stroke painted with the doodle's pen, colour and size at the time it began. */
public class DoodlePath extends DoodleItemBase {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY;

    public DoodlePath(IDoodle doodle, float x, float y) {
        super(doodle, doodle.getPen(), doodle.getColor(), doodle.getSize());
        mPath.moveTo(x, y);
        // A tiny first segment makes a tap paint a dot with the round cap.
        mPath.lineTo(x + 0.1f, y);
        mLastX = x;
        mLastY = y;
    }

    /** Extends the stroke with a smooth curve to (x, y). */
    public void lineTo(float x, float y) {
        mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
        mLastX = x;
        mLastY = y;
        getDoodle().refresh();
    }

    /** Ends the stroke with a straight segment to (x, y). */
    public void end(float x, float y) {
        mPath.lineTo(x, y);
        getDoodle().refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(getSize());
        getPen().config(this, mPaint);
        getColor().config(this, mPaint);
        canvas.drawPath(mPath, mPaint);
    }
}
