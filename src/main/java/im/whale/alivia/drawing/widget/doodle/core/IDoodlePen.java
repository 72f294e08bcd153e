package im.whale.alivia.drawing.widget.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/** How an item is painted; {@link #drawHelpers} draws screen-only aids over the items. */
public interface IDoodlePen {

    void config(IDoodleItem item, Paint paint);

    IDoodlePen copy();

    void drawHelpers(Canvas canvas, IDoodle doodle);
}
