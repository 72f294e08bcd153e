/*
 * A top title bar built from the view_title_grey_bar layout. It provides back, left, right-icon,
 * right-text, pop and centre-title controls, each driven by caller Runnables through the project's
 * OnMultiClickListener. Back defaults to finishing the host Activity, and setIvBack can replace
 * that action. When attached, the bar adds top padding equal to the status bar height, unless
 * isSetFitsSystemWindows is true. The height is cached in a static field shared by instances of
 * this class.
 */
package im.whale.isd.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import im.whale.isd.common.R;
import im.whale.isd.common.utils.OnMultiClickListener;

public class ViewTopTitleGreyBar extends ConstraintLayout {

    ImageView ivBack,ivLeft;
    ImageView ivRight, ivPopRight, ivCenter;
    /**
     * clickRun and clickPop start null; the click listeners read them on each click, not at setup.
     */
    private Runnable clickRun, clickPop;
    TextView tvCenter, tvLeft, tvLeftSub, tvRight;
    ConstraintLayout barRootView;
    /**
     * This is read only in onAttachedToWindow, so set it before the bar is added to a window.
     */
    public boolean isSetFitsSystemWindows = false;

    public ViewTopTitleGreyBar(Context context) {
        super(context);
        initView(context);
    }

    public ViewTopTitleGreyBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ViewTopTitleGreyBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because the layout is inflated with this as the parent, the views found below are
        // children of this bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_title_grey_bar, this);
        ivLeft = view.findViewById(R.id.ivLeft);
        ivBack = view.findViewById(R.id.ivBack);
        tvCenter = view.findViewById(R.id.tvCenter);
        tvRight = view.findViewById(R.id.tvRight);
        tvLeft = view.findViewById(R.id.tvLeft);
        tvLeftSub = view.findViewById(R.id.tvLeftSub);
        barRootView = view.findViewById(R.id.bar_root_view);

        ivRight = view.findViewById(R.id.ivRight);
        ivPopRight = view.findViewById(R.id.pop_tips);
        ivCenter = view.findViewById(R.id.iv_arrow_down);

        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (clickRun == null) {
                    ((Activity) getContext()).finish();
                    return;
                }
                clickRun.run();
            }
        });
        // The left icon has no override hook; a click on it always finishes the Activity.
        ivLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        ivPopRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A click before setClickPop is ignored.
                if (clickPop != null) {
                    clickPop.run();
                }
            }
        });
    }

    /**
     * The cache is static, so one lookup serves every instance. A result of 0 leaves it uncached,
     * and the lookup runs again on the next attach.
     */
    private static int statusBarHeight = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isSetFitsSystemWindows) {
            if (statusBarHeight == 0) {
                statusBarHeight = getStatusBarHeight();
            }
            // setPadding replaces all four paddings; only the top one keeps a non-zero value.
            barRootView.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * 状态栏高度
     */
    private int getStatusBarHeight() {
        // The platform dimension is found by name. An id of 0 means it was not found, and the
        // method gives 0, which means no padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public void setIvBeckIcon(@DrawableRes int resId) {
        ivBack.setImageResource(resId);
    }

    public void setTvCenter(String text) {
        setTvCenter(text, 0, null);
    }

    /**
     * Passing icon 0 removes any end-slot drawable. Passing null for run keeps the previous title
     * click listener.
     */
    public void setTvCenter(String str, int icon, final Runnable run) {
        if (tvCenter != null) {
            tvCenter.setText(str);
            if (run != null) {
                tvCenter.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        run.run();
                    }
                });
            }
            try {
                Drawable drawable = icon != 0 ? ContextCompat.getDrawable(getContext(), icon) : null;
                if (drawable != null) {
                    // Bounds are required before setCompoundDrawables. Taking the minimum size, a
                    // 48×48 px drawable gets the bounds 0,0,48,48.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tvCenter.setCompoundDrawables(null, null, drawable, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public ImageView getIvPopRight() {
        return ivPopRight;
    }

    //设置左侧图片显示
    public void setLeftImgVisibility(){
        if (ivLeft != null) {
            // Only ivLeft is null-checked before ivBack is hidden as well. The visible icon then
            // always finishes the Activity.
            ivBack.setVisibility(GONE);
            ivLeft.setVisibility(VISIBLE);
        }
    }

    public void setTvRight(String text) {
        setTvRight(text, 0, null);
    }

    /**
     * This delegates first and then colours the text. The colour lookup is not inside a try, so a
     * bad resource id throws here.
     */
    public void setTvRight(String text, int left, int colorResId, Runnable runnable) {
        setTvRight(text, left, runnable);
        if (tvRight != null) {
            tvRight.setTextColor(ContextCompat.getColor(getContext(), colorResId));
        }
    }

    /**
     * tvRight becomes visible on every call, and the parameter named left fills the start compound
     * slot; 0 clears it.
     */
    public void setTvRight(String text, int left, final Runnable run) {
        if (tvRight != null) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(text);
            if (run != null) {
                tvRight.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        run.run();
                    }
                });
            }
            try {
                Drawable drawable = left != 0 ? ContextCompat.getDrawable(getContext(), left) : null;
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tvRight.setCompoundDrawables(drawable, null, null, null);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setTvLeft(String text, String subText, final Runnable run) {
        if (tvLeft != null) {
            // Only non-empty strings update a label and make it visible; null or empty leaves the
            // label as it was.
            if (!TextUtils.isEmpty(text)) {
                tvLeft.setText(text);
                tvLeft.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(subText)) {
                tvLeftSub.setVisibility(VISIBLE);
                tvLeftSub.setText(subText);
            }
            if (run != null) {
                // A single listener is attached to both the main text and the sub text.
                OnMultiClickListener listener = new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        run.run();
                    }
                };
                tvLeft.setOnClickListener(listener);
                tvLeftSub.setOnClickListener(listener);
            }
        }

    }

    /**
     * Setting null makes the back icon fall back to finishing the Activity.
     */
    public void setIvBack(Runnable runnable) {
        clickRun = runnable;
    }

    public void setRightPopVisibility() {
        if (ivPopRight != null) {
            ivPopRight.setVisibility(VISIBLE);
        }
    }

    public void setClickPop(Runnable runnable) {
        clickPop = runnable;
    }

    public void setTitleIconVisible(boolean flag) {
        ivCenter.setVisibility(flag ? VISIBLE : GONE);
    }

    public void setTitleIcon(@DrawableRes int res) {
        ivCenter.setImageResource(res);
    }

    public ImageView getTitleIconView() {
        return ivCenter;
    }

    /**
     * This has no null guard; a null run fails only when the title is clicked.
     */
    public void setTitleClick(Runnable run) {
        tvCenter.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                run.run();
            }
        });
    }

    /**
     * The right text is hidden in favour of the icon. click is not checked, so a null value fails
     * on tap.
     */
    public void setIvRight(@DrawableRes int icon, Runnable click) {
        if (ivRight != null) {
            if (tvRight != null) {
                tvRight.setVisibility(GONE);
            }
            ivRight.setImageResource(icon);
            ivRight.setVisibility(VISIBLE);
            ivRight.setOnClickListener((View v) -> click.run());
        }
    }

    public void setBGColor(@ColorRes int resorceId) {
        // This swaps the root view's background for the given resource.
        barRootView.setBackgroundResource(resorceId);
    }
}
