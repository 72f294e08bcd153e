/*
 * A full-size overlay that shows the reload_view layout and runs a caller Runnable when tapped. It
 * starts GONE and is toggled with showView and hideView. The Runnable is read at tap time, so
 * setReloadListener can be called before or after the view is shown.
 */
package im.whale.isd.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import im.whale.isd.common.R;

/**
 * WebView重新加载的View
 */
public class WebviewReloadView extends FrameLayout {
    private Runnable runnable;

    public WebviewReloadView(@NonNull Context context) {
        this(context, null);
    }

    public WebviewReloadView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebviewReloadView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(GONE);
        // View.inflate with a parent returns that parent, so this listener covers the whole
        // overlay. A tap before setReloadListener does nothing.
        inflate(getContext(), R.layout.reload_view, this).setOnClickListener(v -> {
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void hideView() {
        setVisibility(GONE);
    }

    public void showView() {
        setVisibility(View.VISIBLE);
    }

    /**
     * 设置重新加载监听
     *
     * @param runnable Runnable
     */
    public void setReloadListener(Runnable runnable) {
        this.runnable = runnable;
    }
}
