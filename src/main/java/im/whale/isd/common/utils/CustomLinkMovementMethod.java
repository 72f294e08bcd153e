/*
 * Lets LinkMovementMethod handle link taps as usual, then clears the text's selection once the
 * gesture ends.
 */
package im.whale.isd.common.utils;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/** LinkMovementMethod that leaves no selection highlight behind a tapped link. */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = super.onTouchEvent(widget, buffer, event);
        // Clearing on both UP and CANCEL removes the selection the superclass sets on ACTION_DOWN,
        // whether or not the tap finished on the link.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Selection.removeSelection(buffer);
        }
        return handled;
    }
}
