/*
 * A dialog fragment that holds the text in mContent, both before and after its view exists.
 * setContent can be called at any time: it always stores the text and copies it into the field
 * only while the view is alive. Confirm reads the field, hands it to onConfirm, then dismisses.
 * Every dismissal, confirmed or cancelled, reaches onDismiss, which tells the callback.
 */
package im.whale.alivia.drawing.widget.doodle.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import im.whale.alivia.databinding.DoodleCreateTextBinding;

/** Edits the text of a doodle text item: enter hands the text to the callback, cancel closes. */
public class DoodleCreateTextDialog extends DialogFragment {

    public interface CallBack {
        void onConfirm(String content);

        void onDismiss();
    }

    /**
     * Starts empty so that length() and setText never see null.
     */
    private String mContent = "";
    private CallBack mCallBack;
    private DoodleCreateTextBinding mBinding;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setContent(String content) {
        // Null becomes the empty string, keeping mContent non-null for onCreateView.
        mContent = content == null ? "" : content;
        if (mBinding != null) {
            mBinding.doodleSelectableEdit.setText(mContent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mBinding = DoodleCreateTextBinding.inflate(inflater, container, false);
        mBinding.doodleSelectableEdit.setText(mContent);
        // Puts the cursor after the existing text.
        mBinding.doodleSelectableEdit.setSelection(mContent.length());
        mBinding.doodleTextCancelBtn.setOnClickListener(v -> dismiss());
        // onConfirm runs before dismiss, so the callback sees the text before its onDismiss is
        // called.
        mBinding.doodleTextEnterBtn.setOnClickListener(v -> {
            mContent = mBinding.doodleSelectableEdit.getText().toString();
            if (mCallBack != null) {
                mCallBack.onConfirm(mContent);
            }
            dismiss();
        });
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so setContent afterwards only stores the text.
        mBinding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for cancel and confirm alike.
        if (mCallBack != null) {
            mCallBack.onDismiss();
        }
    }
}
