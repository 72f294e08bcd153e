/*
 * A selectable text item drawn line by line from a top-left anchor, using its size as the text
 * size. measure() uses the same line split and font spacing as draw(), so getBounds, and through
 * it contains, covers the same area that is drawn. translate moves the anchor and redraws through
 * changed().
 */
package im.whale.alivia.drawing.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleColor;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleSelectableItem;

/** A text item (one or more lines) whose top-left corner is at (x, y); size is the text size. */
public class DoodleText extends DoodleItemBase implements IDoodleSelectableItem {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private float mX, mY;
    private boolean mSelected;

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, color, size);
        // Null text is stored as an empty string, so draw and measure never see null.
        mText = text == null ? "" : text;
        mX = x;
        mY = y;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        changed();
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /** Width and height of {@code text} at {@code size}, as drawn by this class. */
    public static float[] measure(String text, float size) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        float w = 0;
        // The limit of -1 keeps trailing empty strings, so "ab\n" counts as two lines and an empty
        // text as one.
        String[] lines = (text == null ? "" : text).split("\n", -1);
        for (String line : lines) {
            w = Math.max(w, p.measureText(line));
        }
        // Height is the line count times the font spacing, the same step draw() uses between
        // baselines.
        return new float[] {w, lines.length * p.getFontSpacing()};
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getSize());
        getPen().config(this, mPaint);
        getColor().config(this, mPaint);
        // drawText takes a baseline and ascent is negative, so subtracting it puts the top of the
        // first line at mY.
        float y = mY - mPaint.ascent();
        for (String line : mText.split("\n", -1)) {
            canvas.drawText(line, mX, y, mPaint);
            y += mPaint.getFontSpacing();
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public void getBounds(RectF out) {
        float[] wh = measure(mText, getSize());
        // Bounds are measured again on each call, so they follow any change of text or size.
        out.set(mX, mY, mX + wh[0], mY + wh[1]);
    }

    @Override
    public boolean contains(float x, float y) {
        RectF r = new RectF();
        getBounds(r);
        // A margin of a few units makes short texts easy to hit.
        float pad = getDoodle() == null ? 0 : getDoodle().getUnitSize() * 8;
        // A negative inset grows the rectangle on all four sides.
        r.inset(-pad, -pad);
        return r.contains(x, y);
    }

    @Override
    public void translate(float dx, float dy) {
        mX += dx;
        mY += dy;
        changed();
    }
}
