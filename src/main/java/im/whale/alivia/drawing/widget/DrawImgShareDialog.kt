/*
 * Full-width share dialog at the bottom of the screen. Its two action rows forward to
 * CallBack.onNote or onMore and then dismiss, while the back button only dismisses. Any dismissal
 * then reports onDismiss, so a handler first sees the action callback and then onDismiss.
 */
package im.whale.alivia.drawing.widget

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.WindowManager

import im.whale.alivia.R
import im.whale.alivia.databinding.DialogDrawImgShareBinding
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.utils.ResourceUtil

class DrawImgShareDialog : BaseDialogFragment<DialogDrawImgShareBinding>() {

    override fun init() {
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The action runs before dismissal, so onNote or onMore always comes before onDismiss.
        binding.llQuickRelease.setOnClickListener {
            callBack?.onNote()
            dismissAllowingStateLoss()
        }
        binding.llMore.setOnClickListener {
            callBack?.onMore()
            dismissAllowingStateLoss()
        }
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getWindowBackground(): Drawable {
        return ResourceUtil.getDrawable(R.drawable.bg_fff_top_12)
    }

    override fun getStyle(): Int {
        return 0
    }

    override fun getSize(): IntArray {
        return intArrayOf(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getPosition(): IntArray {
        return intArrayOf(Gravity.BOTTOM, 0, 0)
    }

    interface CallBack {
        fun onDismiss()
        fun onNote()
        fun onMore()
    }

    var callBack: CallBack? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after super.onDismiss, so it fires for every dismissal path, including the ones
        // that follow an action.
        callBack?.onDismiss()
    }
}
