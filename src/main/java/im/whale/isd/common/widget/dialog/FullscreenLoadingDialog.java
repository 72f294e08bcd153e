/*
 * Centered, non-cancelable loading dialog showing a caller-supplied message. newInstance stores
 * the text in the arguments bundle and init copies it into the layout, so the text survives the
 * system re-creating the fragment.
 */
package im.whale.isd.common.widget.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;

import im.whale.isd.common.R;
import im.whale.isd.common.base.BaseDialogFragment;
import im.whale.isd.common.databinding.DialogFullscreenLoadingBinding;
import im.whale.isd.common.utils.ResourceUtil;

public class FullscreenLoadingDialog extends BaseDialogFragment<DialogFullscreenLoadingBinding> {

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
        // Width and height come from the dp_300 and dp_200 dimension resources.
        return new int[]{ResourceUtil.getDimen(R.dimen.dp_300), ResourceUtil.getDimen(R.dimen.dp_200)};
    }

    @Override
    protected int[] getPosition() {
        return new int[]{Gravity.CENTER, 0, 0};
    }

    public static FullscreenLoadingDialog newInstance(String content) {
        FullscreenLoadingDialog dialog = new FullscreenLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected void init() {
        // getArguments is null when the dialog was built with the plain constructor instead of
        // newInstance, so that path throws here.
        String cont = getArguments().getString("content");
        binding.content.setText(cont);

    }

    @Override
    protected boolean canCancelable() {
        return false;
    }
}
