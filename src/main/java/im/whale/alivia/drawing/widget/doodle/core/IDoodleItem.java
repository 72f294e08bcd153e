package im.whale.alivia.drawing.widget.doodle.core;

import android.graphics.Canvas;

/** One thing painted on a doodle, drawn in the picture's coordinates. */
public interface IDoodleItem {

    IDoodle getDoodle();

    IDoodlePen getPen();

    IDoodleColor getColor();

    void setColor(IDoodleColor color);

    float getSize();

    void setSize(float size);

    void draw(Canvas canvas);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);
}
