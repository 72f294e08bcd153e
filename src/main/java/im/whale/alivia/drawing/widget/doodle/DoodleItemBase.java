/*
 * Base state for doodle items: the owning doodle, pen, colour and size, plus a listener list.
 * Every change made through setColor or setSize goes through changed(), which tells the listeners
 * and then asks the doodle to redraw.
 */
package im.whale.alivia.drawing.widget.doodle;

import java.util.ArrayList;
import java.util.List;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleColor;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItem;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItemListener;
import im.whale.alivia.drawing.widget.doodle.core.IDoodlePen;

/** What every item keeps: its doodle, pen, colour, size and listeners. */
public abstract class DoodleItemBase implements IDoodleItem {
    private final IDoodle mDoodle;
    private final IDoodlePen mPen;
    private IDoodleColor mColor;
    private float mSize;
    private final List<IDoodleItemListener> mListeners = new ArrayList<>();

    protected DoodleItemBase(IDoodle doodle, IDoodlePen pen, IDoodleColor color, float size) {
        mDoodle = doodle;
        // A null pen defaults to BRUSH; otherwise the pen's own copy() is stored.
        mPen = pen == null ? DoodlePen.BRUSH : pen.copy();
        // A null colour falls back to a new DoodleColor built from that constant; otherwise the
        // colour's copy() is stored.
        mColor = color == null ? new DoodleColor(0xffffffff) : color.copy();
        mSize = size;
    }

    @Override
    public IDoodle getDoodle() {
        return mDoodle;
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public IDoodleColor getColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        if (color != null) {
            // Unlike the constructor, the given colour is stored as is, not copied; a null colour
            // is ignored with no notification.
            mColor = color;
            changed();
        }
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
        changed();
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        // Null listeners and repeats of one already added are ignored, so each listener is called
        // at most once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        mListeners.remove(listener);
    }

    /** Tells the listeners and redraws the doodle. */
    protected void changed() {
        // Iterating over a snapshot lets a listener add or remove listeners during its own
        // callback.
        for (IDoodleItemListener l : new ArrayList<>(mListeners)) {
            l.onItemChanged(this);
        }
        if (mDoodle != null) {
            mDoodle.refresh();
        }
    }
}
