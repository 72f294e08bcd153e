package im.whale.alivia.drawing.widget.doodle.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A picture with items (strokes, texts) painted over it. Item coordinates and sizes are in the
 * picture's pixels; {@link #getUnitSize()} converts one on-screen dp into them.
 */
public interface IDoodle {

    Bitmap getBitmap();

    float getUnitSize();

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setSize(float size);

    float getSize();

    void setEditMode(boolean editMode);

    boolean isEditMode();

    /** Adds an item on top; a new item empties the redo stack. */
    void addItem(IDoodleItem item);

    /** Removes an item without putting it on the redo stack. */
    boolean removeItem(IDoodleItem item);

    List<IDoodleItem> getAllItem();

    int getItemCount();

    int getRedoItemCount();

    /** Moves the top item onto the redo stack. */
    boolean undo();

    /** Puts back up to {@code steps} items from the redo stack. */
    boolean redo(int steps);

    /** Removes every item and empties the redo stack. */
    void clear();

    void refresh();

    /** Renders the picture with its items at full size and hands it to the listener. */
    void save();
}
