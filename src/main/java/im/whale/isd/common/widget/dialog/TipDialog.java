/*
 * Confirm/cancel tip dialog whose title, content, button labels and clickable phrases travel in
 * the arguments bundle. init reads them back, binds the layout, and turns the last occurrence of
 * each phrase in the content into a link. Every result goes through one RetCallback: SUCCESS for
 * confirm, FAIL for cancel, and CONTENT_USER_CLICK or CONTENT_PRIVACY_CLICK for a phrase tap. The
 * callback is a plain field, not part of the bundle. After the system re-creates the fragment
 * through the no-arg constructor it is null, and taps only dismiss.
 */
package im.whale.isd.common.widget.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import im.whale.isd.common.R;
import im.whale.isd.common.base.BaseDialogFragment;
import im.whale.isd.common.databinding.DialogTipBinding;
import im.whale.isd.common.utils.CustomLinkMovementMethod;
import im.whale.isd.common.utils.OnMultiClickListener;
import im.whale.isd.common.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipDialog extends BaseDialogFragment<DialogTipBinding> {

    /**
     * Phrase-tap codes sent through RetCallback alongside SUCCESS (0) and FAIL (-1).
     */
    public static final int CONTENT_USER_CLICK = 1;
    public static final int CONTENT_PRIVACY_CLICK = 2;
    private RetCallback callback;

    public TipDialog() {
    }

    public TipDialog(RetCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getStyle() {
        return R.style.AppTheme_Dialog_BottomDialog;
    }

    @Override
    protected Drawable getWindowBackground() {
        return getResources().getDrawable(R.drawable.bg_rect_white_radius);
    }

    @Override
    protected int[] getSize() {
        return new int[]{ResourceUtil.getDimen(R.dimen.dp_279), ViewGroup.LayoutParams.WRAP_CONTENT};
    }

    @Override
    protected int[] getPosition() {
        return new int[]{Gravity.CENTER, 0, 0};
    }

    public static TipDialog newInstance(RetCallback cb, String title, String content) {
        // With null confirm and cancel, init leaves the layout's own button texts in place.
        return newInstance(cb, title, content, null, null);
    }

    public static TipDialog newInstance(RetCallback cb, String title, String content,
                                        String confirm, String cancel) {
        return newInstance(cb, title, content, null, confirm, cancel);
    }

    public static TipDialog newInstance(RetCallback cb, String title, String content, List<String> inText,
                                        String confirm, String cancel) {
        TipDialog dialog = new TipDialog(cb);
        dialog.setCallback(cb);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        if (inText != null) {
            // Stored through a Serializable cast, so a list type that does not implement
            // Serializable throws ClassCastException here; ArrayList works.
            bundle.putSerializable("inText", (Serializable) inText);
        }
        bundle.putString("confirm", confirm);
        bundle.putString("cancel", cancel);
        dialog.setArguments(bundle);

        return dialog;
    }

    public void setCallback(RetCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void init() {
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");
        Serializable inStr = getArguments().getSerializable("inText");
        // Empty default so the phrase loop is a no-op when no phrases were given.
        List<String> inText = new ArrayList<>();
        if (inStr != null) {
            inText = (List<String>) inStr;
        }
        String confirm = getArguments().getString("confirm");
        String cancel = getArguments().getString("cancel");
        binding.tipTv.setText(title);
        if (!TextUtils.isEmpty(content)) {
            // Plain text is set first because setContentClick finds phrase positions by reading
            // descTv's current text; the spannable then replaces it.
            binding.descTv.setText(content);
            SpannableString ss = new SpannableString(content);

            for (String inText1 : inText) {
                setContentClick(ss, inText1);
            }
            binding.descTv.setText(ss);
            // A ClickableSpan only receives taps when the TextView has a movement method that
            // routes touches to it.
            binding.descTv.setMovementMethod(new CustomLinkMovementMethod());
        }
        if (!TextUtils.isEmpty(confirm)) {
            binding.confirmTv.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            binding.cancelTv.setText(cancel);
        }

        binding.descTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        binding.confirmTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callback != null) {
                    callback.callback(RetCallback.SUCCESS);
                }
                // dismissAllowingStateLoss lets the tap dismiss even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        binding.cancelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callback != null) {
                    callback.callback(RetCallback.FAIL);
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Only the last match is linked: for content "see A or A" and phrase "A", the span covers the
     * second A, index 9 to 10. Empty text, an empty phrase or no match adds nothing.
     */
    private void setContentClick(SpannableString ss, String inText) {
        String allText = binding.descTv.getText().toString();

        if (TextUtils.isEmpty(allText) || TextUtils.isEmpty(inText)) {
            return;
        }
        if (!(allText).contains(inText)) {
            return;
        }
        int lastIndex = (allText).lastIndexOf(inText);
        if (lastIndex > -1) {
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callback != null) {
                        // The phrase equal to the privacy_dialog_content_in_text string reports
                        // CONTENT_USER_CLICK; any other phrase reports CONTENT_PRIVACY_CLICK.
                        if (inText.equals(getString(R.string.privacy_dialog_content_in_text))) {
                            callback.callback(CONTENT_USER_CLICK);
                        } else {
                            callback.callback(CONTENT_PRIVACY_CLICK);
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.blue_74BEF0));
                    ds.setUnderlineText(false);//点击后不出下划线
                }
            }, lastIndex, lastIndex + inText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected boolean canCancelable() {
        return false;
    }
}
