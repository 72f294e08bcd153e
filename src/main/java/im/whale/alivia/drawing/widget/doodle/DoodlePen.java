package im.whale.alivia.drawing.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItem;
import im.whale.alivia.drawing.widget.doodle.core.IDoodlePen;

/** The built-in pens: BRUSH paints free strokes, TEXT is the pen of text items. */
public enum DoodlePen implements IDoodlePen {
    BRUSH,
    TEXT;

    @Override
    public void config(IDoodleItem item, Paint paint) {
        paint.setStyle(this == TEXT ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    @Override
    public IDoodlePen copy() {
        return this;
    }

    @Override
    public void drawHelpers(Canvas canvas, IDoodle doodle) {
    }
}
