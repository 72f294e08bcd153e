/*
 * Compound button that inflates its layout into itself: a text label over a background image, plus
 * a progress spinner. setState picks one of two background drawables. showLoading and hideLoading
 * swap the spinner and the label. Every constructor runs initView, so the child views exist before
 * any setter is called.
 */
package im.whale.alivia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import im.whale.alivia.R;

public class CommonButton extends LinearLayout {

    /**
     * State ids accepted by setState; any other value leaves the current background unchanged.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    ProgressBar loading;
    TextView tvContent;
    ImageView ivBg;

    /**
     * Starts at STATE_ONE, so a new button shows the first background image.
     */
    private int state = STATE_ONE;

    public CommonButton(Context context) {
        super(context);
        initView(context);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Passing this as root attaches the inflated children to the button itself, so lookups on
        // the returned view find them.
        View layout = LayoutInflater.from(context).inflate(R.layout.v_common_button, this);
        loading = layout.findViewById(R.id.pb_loading);
        // The spinner starts hidden until showLoading is called.
        loading.setVisibility(GONE);
        tvContent = layout.findViewById(R.id.tv_content);
        ivBg = layout.findViewById(R.id.iv_bg);

        updateStateUI();
    }

    public void setContent(String content){
        if (tvContent != null){
            tvContent.setText(content);
        }
    }

    public void setState(int stateId) {
        state = stateId;
        updateStateUI();
    }

    /**
     * Ids other than the two constants match no case and change nothing.
     */
    private void updateStateUI() {
        switch (state) {
            case STATE_ONE:
                ivBg.setImageResource(R.drawable.img_common_button_1);
                break;
            case STATE_TWO:
                ivBg.setImageResource(R.drawable.img_common_button_2);
                break;
        }
    }


    public void showLoading() {
        // The visibility check makes repeat calls no-ops while loading is already shown.
        if (loading != null && loading.getVisibility() != VISIBLE) {
            loading.setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
        }
    }

    public void hideLoading() {
        // Runs whatever the current state, always showing the label and hiding the spinner.
        if (loading != null) {
            loading.setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
        }
    }
}
