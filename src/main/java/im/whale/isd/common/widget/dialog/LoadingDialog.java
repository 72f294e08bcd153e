/*
 * A dialog showing a loading layout with one text line, bound through view binding; show(String)
 * sets the text before showing, and setContent falls back to the loading_text string resource for
 * a null or empty text.
 */
package im.whale.isd.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import im.whale.isd.common.R;
import im.whale.isd.common.databinding.DialogFullscreenLoadingBinding;

/**
 * The loading indicator of BActivity/NBActivity: a spinner with a text ("Loading…" unless one is
 * given). Not cancelable until setCanceledOnTouchOutside(true) allows it.
 */
public class LoadingDialog extends Dialog {
    private final DialogFullscreenLoadingBinding binding;

    public LoadingDialog(Context context) {
        super(context, R.style.AppTheme_Dialog);
        binding = DialogFullscreenLoadingBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void show(String text) {
        setContent(text);
        show();
    }

    public void setContent(String content) {
        binding.content.setText(TextUtils.isEmpty(content) ? getContext().getString(R.string.loading_text) : content);
    }

    /**
     * Returns the text as shown, so after an empty setContent it is the fallback string, not the
     * empty input.
     */
    public String getContent() {
        return binding.content.getText().toString();
    }
}
