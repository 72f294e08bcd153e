/*
 * Adapts a two-callback selection listener to the three-callback listener that the doodle's
 * gesture handling expects, so mask painting reuses that gesture logic as it is.
 */
package im.whale.alivia.drawing.widget;

import im.whale.alivia.drawing.widget.doodle.DoodleOnTouchGestureListener;
import im.whale.alivia.drawing.widget.doodle.DoodleView;
import im.whale.alivia.drawing.widget.doodle.core.IDoodle;
import im.whale.alivia.drawing.widget.doodle.core.IDoodleSelectableItem;

/**
 * The doodle gestures for painting a mask: as {@link DoodleOnTouchGestureListener}, with a
 * listener that has no delete callback (a mask has no deletable items).
 */
public class MaskDoodleOnTouchGestureListener extends DoodleOnTouchGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    public MaskDoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        // A null listener is passed on as null, so the base class gets no listener at all rather
        // than an adapter around null; otherwise the anonymous adapter captures the constructor
        // parameter and forwards each call to it unchanged.
        super(doodle, listener == null ? null : new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle d, IDoodleSelectableItem item, boolean selected) {
                listener.onSelectedItem(d, item, selected);
            }

            @Override
            public void onCreateSelectableItem(IDoodle d, float x, float y) {
                listener.onCreateSelectableItem(d, x, y);
            }

            // Delete requests from the gesture handling end here, because the mask listener has no
            // matching callback.
            @Override
            public void onDelete(IDoodle d, IDoodleSelectableItem item) {
            }
        });
    }
}
