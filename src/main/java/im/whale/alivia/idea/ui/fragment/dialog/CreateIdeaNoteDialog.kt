/*
 * A bottom sheet that asks for a title for a new note and reports the result through
 * OnConfirmListener. Back calls onCancel and closes. Confirm passes the typed title only when it
 * is non-empty; otherwise it shows a toast and stays open.
 */
package im.whale.alivia.idea.ui.fragment.dialog

import android.widget.Toast
import im.whale.alivia.R
import im.whale.alivia.databinding.DialogCreateIdeaNoteBinding
import im.whale.isd.common.base.BaseHeightBottomSheetDialogFragment

/**
 * 新建便签对话框
 */
class CreateIdeaNoteDialog constructor(private val callback: OnConfirmListener) :
    BaseHeightBottomSheetDialogFragment<DialogCreateIdeaNoteBinding>() {

    override fun init() {
        binding.ivBack.setOnClickListener {
            callback.onCancel()
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            val title: String = binding.etTitle.text.toString()
            // Only a zero-length string is rejected, so a title made only of spaces passes through
            // unchanged.
            if (title.isEmpty()) {
                Toast.makeText(requireContext(), R.string.idea_note_create_title_empty, Toast.LENGTH_SHORT).show()
            } else {
                callback.onConfirm(title)
                dismiss()
            }
        }
        // Focusing the field and selecting all its text lets any preset text be replaced by
        // typing.
        binding.etTitle.requestFocus()
        binding.etTitle.selectAll()
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return R.style.CommonBottomSheetDialogTheme_Keyboard
    }

    interface OnConfirmListener {
        fun onCancel()
        fun onConfirm(title: String)
    }
}
