package im.whale.alivia.drawing.widget.doodle.core;

import android.graphics.Paint;

/** What an item is painted with. */
public interface IDoodleColor {

    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
