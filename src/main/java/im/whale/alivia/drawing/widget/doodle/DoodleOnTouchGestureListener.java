package im.whale.alivia.drawing.widget.doodle;

import java.util.List;

import im.whale.alivia.drawing.widget.doodle.core.IDoodle;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItem;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleSelectableItem;

/**
 * The doodle's gestures. A tap selects the selectable item under it (tapping the selected item
 * again reports it again, tapping its delete handle reports a delete, tapping elsewhere clears
 * the selection); with nothing selected, a tap with the text pen asks for a new item and a tap
 * with another pen paints a dot. A drag moves the selected item, or paints a stroke when nothing
 * is selected, the pen is not the text pen and the doodle is not in edit mode.
 */
public class DoodleOnTouchGestureListener implements DoodleTouchDetector.IDetectorListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);

        void onDelete(IDoodle doodle, IDoodleSelectableItem selectableItem);
    }

    protected final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private IDoodleSelectableItem mSelectedItem;
    private DoodlePath mPath;
    private boolean mMovingItem;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Selects {@code item} (null clears the selection). The old item is reported deselected after
     * the new one is in place, then the new one is reported selected.
     */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        if (old == item) {
            return;
        }
        mSelectedItem = item;
        if (old != null) {
            old.setSelected(false);
            if (mSelectionListener != null) {
                mSelectionListener.onSelectedItem(mDoodle, old, false);
            }
        }
        if (item != null) {
            item.setSelected(true);
            if (mSelectionListener != null) {
                mSelectionListener.onSelectedItem(mDoodle, item, true);
            }
        }
        mDoodle.refresh();
    }

    /** The top selectable item at (x, y) in picture coordinates, or null. */
    protected IDoodleSelectableItem findItem(float x, float y) {
        List<IDoodleItem> items = mDoodle.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    @Override
    public void onSingleTap(float viewX, float viewY) {
        float x = mDoodle.toBitmapX(viewX), y = mDoodle.toBitmapY(viewY);
        if (mSelectedItem != null && mDoodle.isOnDeleteHandle(mSelectedItem, x, y)) {
            if (mSelectionListener != null) {
                mSelectionListener.onDelete(mDoodle, mSelectedItem);
            }
            return;
        }
        IDoodleSelectableItem hit = findItem(x, y);
        if (hit != null) {
            if (hit == mSelectedItem) {
                if (mSelectionListener != null) {
                    mSelectionListener.onSelectedItem(mDoodle, hit, true);
                }
            } else {
                setSelectedItem(hit);
            }
        } else if (mSelectedItem != null) {
            setSelectedItem(null);
        } else if (mDoodle.getPen() == DoodlePen.TEXT) {
            if (mSelectionListener != null) {
                mSelectionListener.onCreateSelectableItem(mDoodle, x, y);
            }
        } else if (!mDoodle.isEditMode()) {
            mDoodle.addItem(new DoodlePath(mDoodle, x, y));
        }
    }

    @Override
    public void onScrollBegin(float viewX, float viewY) {
        float x = mDoodle.toBitmapX(viewX), y = mDoodle.toBitmapY(viewY);
        if (mSelectedItem != null) {
            mMovingItem = mSelectedItem.contains(x, y);
        } else if (mDoodle.getPen() != DoodlePen.TEXT && !mDoodle.isEditMode()) {
            mPath = new DoodlePath(mDoodle, x, y);
            mDoodle.addItem(mPath);
        }
    }

    @Override
    public void onScroll(float viewX, float viewY, float dx, float dy) {
        if (mMovingItem && mSelectedItem != null) {
            float scale = mDoodle.toBitmapX(1) - mDoodle.toBitmapX(0);
            mSelectedItem.translate(dx * scale, dy * scale);
        } else if (mPath != null) {
            mPath.lineTo(mDoodle.toBitmapX(viewX), mDoodle.toBitmapY(viewY));
        }
    }

    @Override
    public void onScrollEnd(float viewX, float viewY) {
        if (mPath != null) {
            mPath.end(mDoodle.toBitmapX(viewX), mDoodle.toBitmapY(viewY));
        }
        mMovingItem = false;
        mPath = null;
    }
}
