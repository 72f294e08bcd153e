/*
 * Keeps a view's height matched to the visible window area, so that content stays above the soft
 * keyboard. assistActivity attaches a global layout listener. On each layout pass the listener
 * compares the bottom of the visible display frame with the last height it applied, and when the
 * two differ it writes the new value into the view's layout params and requests a new layout.
 */
package im.whale.isd.common.utils.softInput;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {
    private ViewGroup.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible bottom always applies a height.
     */
    private int usableHeightPrevious;
    private View mChildOfContent;

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View content) {
        if (content != null) {
            mChildOfContent = content;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNew = computeUsableHeight();
        // Comparing with the last applied value keeps requestLayout from looping, since the
        // resulting layout pass fires the listener again.
        if (usableHeightNew != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNew;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNew;
        }
    }

    /**
     * Uses the bottom coordinate rather than the height, so space above the visible frame stays
     * included; for example, a 2000-pixel screen with an 800-pixel keyboard gives 1200.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        //获取屏幕显示的工作区域
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        //返回可见区域的底部坐标
        return r.bottom;
    }
}
