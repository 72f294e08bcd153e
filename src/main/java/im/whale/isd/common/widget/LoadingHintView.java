/*
 * A covering panel that inflates the loading_hint_view layout into itself and starts hidden;
 * callers toggle it with showView and hideView and query it with isVisible. Being clickable, it
 * takes touches while shown, so views beneath it get none.
 */
package im.whale.isd.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import im.whale.isd.common.R;

/**
 * 加载背景
 */
public class LoadingHintView extends FrameLayout {


    public LoadingHintView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingHintView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHintView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, because the shorter ones chain to this one.
        init();
    }

    private void init() {
        setClickable(true);
        // INVISIBLE rather than GONE, so the panel keeps its layout space even while hidden.
        setVisibility(INVISIBLE);
        inflate(getContext(), R.layout.loading_hint_view, this);
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void hideView() {
        setVisibility(INVISIBLE);
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }
}
