/*
 * Shows a bottom sheet with a title plus confirm and cancel buttons, and reports the choice to the
 * OnConfirmListener given to the constructor. The texts and listener live only in constructor
 * fields, and init copies them into the binding. The overrides below give the window full width,
 * wrapped height, bottom gravity, a rounded-top background and the bottom-dialog style.
 */
package im.whale.alivia.common.ui

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import im.whale.alivia.R
import im.whale.alivia.databinding.DialogCommonConfirmBinding
import im.whale.isd.common.base.BaseDialogFragment

class CommonConfirmDialog(
    private val title: String = "",
    private val confirm: String = "",
    private val cancel: String = "",
    private val callback: OnConfirmListener? = null,
) : BaseDialogFragment<DialogCommonConfirmBinding>() {
    /**
     * Each button calls its listener first, then closes the dialog. Rebuilt by the fragment
     * manager (rotation, process restore), it has no texts or listener and closes at once.
     */
    override fun init() {
        if (callback == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.tvTitle.text = title
        binding.tvConfirm.text = confirm
        binding.tvCancel.text = cancel
        binding.tvConfirm.setOnClickListener {
            callback.onConfirm()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            callback.onCancel()
            dismiss()
        }
    }

    override fun getWindowBackground(): Drawable? {
        return ResourcesCompat.getDrawable(resources, R.drawable.bg_fff_top_20, null)
    }

    override fun getSize() = intArrayOf(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    override fun getPosition() = intArrayOf(Gravity.BOTTOM, 0, 0)
    /**
     * However this allows the sheet to close, neither onConfirm nor onCancel is called, since only
     * the two buttons invoke the listener.
     */
    override fun canCancelable() = true
    override fun getStyle() = R.style.AppTheme_Dialog_BottomDialog

    interface OnConfirmListener {
        fun onConfirm()
        fun onCancel()
    }
}
