/*
 * Bottom sheet that asks the user to cancel or confirm, forwards the choice to the callback given
 * through setCallback and then closes.
 */
package im.whale.alivia.drawing.widget

import im.whale.alivia.R
import im.whale.alivia.databinding.DialogDrawImgGenerateCancelBinding
import im.whale.isd.common.base.BaseBottomSheetDialogFragment

class DrawImgGenerateCancelDialog : BaseBottomSheetDialogFragment<DialogDrawImgGenerateCancelBinding>() {

    override fun init() {
        // Each button calls its callback first and then dismisses; with no callback set, the sheet
        // simply closes.
        binding.tvCancel.setOnClickListener {
            callback?.onCancel()
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnClickListener {
            callback?.onConfirm()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Optional; while it is null, both buttons only dismiss.
     */
    private var callback: CallBack? = null

    fun setCallback(callback: CallBack) {
        this.callback = callback
    }

    interface CallBack {
        fun onCancel()
        fun onConfirm()
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }
}
