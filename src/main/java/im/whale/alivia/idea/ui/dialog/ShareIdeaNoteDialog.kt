/*
 * A bottom sheet that offers sharing actions for an idea note. Each action row forwards the choice
 * to the OperationListener given in the constructor and then closes the sheet, so the caller does
 * all the sharing work. The callback always runs before dismiss() is called.
 */
package im.whale.alivia.idea.ui.dialog

import im.whale.alivia.R
import im.whale.alivia.databinding.DialogShareIdeaNoteBinding
import im.whale.isd.common.base.BaseHeightBottomSheetDialogFragment

class ShareIdeaNoteDialog constructor(val callback: OperationListener) :
    BaseHeightBottomSheetDialogFragment<DialogShareIdeaNoteBinding>() {

    override fun init() {
        //关闭
        binding.ivClose.setOnClickListener { dismiss() }
        //快速发布
        binding.llQuickRelease.setOnClickListener {
            // The listener is called while the sheet is still showing, because dismiss() comes
            // after it.
            callback.onQuickRelease()
            dismiss()
        }
        //生成海报
        binding.llGeneratePoster.setOnClickListener {
            callback.onGeneratePoster()
            dismiss()
        }
        //复制链接
        binding.llCopyLink.setOnClickListener {
            callback.onCopyLink()
            dismiss()
        }
        //复制文本
        binding.llCopyText.setOnClickListener {
            callback.onCopyText()
            dismiss()
        }
        //更多
        binding.llMore.setOnClickListener {
            callback.onMore()
            dismiss()
        }
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }

    /**
     * The host implements this interface. Each tap on an action row fires exactly one method, and
     * only the close button dismisses without calling any.
     */
    interface OperationListener {

        /**
         * 快速发布
         */
        fun onQuickRelease()

        /**
         * 生成海报
         */
        fun onGeneratePoster()

        /**
         * 复制链接
         */
        fun onCopyLink()

        /**
         * 复制文本
         */
        fun onCopyText()

        /**
         * 更多功能
         */
        fun onMore()

    }
}
