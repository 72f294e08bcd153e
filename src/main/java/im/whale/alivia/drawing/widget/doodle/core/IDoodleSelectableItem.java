package im.whale.alivia.drawing.widget.doodle.core;

import android.graphics.RectF;

/** An item that can be tapped to select it and dragged to move it. */
public interface IDoodleSelectableItem extends IDoodleItem {

    boolean isSelected();

    void setSelected(boolean selected);

    /** Writes the item's bounds, in picture coordinates, into {@code out}. */
    void getBounds(RectF out);

    boolean contains(float x, float y);

    void translate(float dx, float dy);
}
