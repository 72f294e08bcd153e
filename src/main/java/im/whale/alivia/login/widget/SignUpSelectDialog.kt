/*
 * Shows a cancellable sign-up choice dialog at the bottom of the screen with a transparent window
 * background, offering email, phone and cancel options. Tapping an option dismisses the dialog
 * and, for email or phone, reports a code through the optional callback, which the caller must set
 * before a tap to receive it.
 */
package im.whale.alivia.login.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.tellalor.base.utils.ScreenUtils
import im.whale.alivia.R
import im.whale.alivia.databinding.DialogSignUpBinding
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.utils.ResourceUtil

class SignUpSelectDialog : BaseDialogFragment<DialogSignUpBinding>(), View.OnClickListener {

    companion object {
        val TAG = SignUpSelectDialog::class.simpleName!!
    }

    /**
     * Receives 1 for email and 0 for phone; cancel never calls it, and while it is null a tap only
     * dismisses the dialog.
     */
    var onItemClickCallback: ((Int) -> Unit)? = null

    override fun init() {
        binding.tvCancel.setOnClickListener(this)
        binding.tvEmail.setOnClickListener(this)
        binding.tvPhone.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.tvCancel.id -> {
                dismissAllowingStateLoss()
            }

            binding.tvEmail.id -> {
                // Dismissal is requested first, so the callback runs after the dialog has started
                // to close.
                dismissAllowingStateLoss()
                onItemClickCallback?.invoke(1)
            }

            binding.tvPhone.id -> {
                dismissAllowingStateLoss()
                onItemClickCallback?.invoke(0)
            }
        }
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getWindowBackground(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun getSize(): IntArray {
        // Width is the real screen width less the dp_24 dimension, and height wraps the content.
        return intArrayOf(
            (ScreenUtils.getRealScreenWidth(context) - ResourceUtil.getDimen(R.dimen.dp_24)), WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getPosition(): IntArray {
        return intArrayOf(
            Gravity.BOTTOM, 0, ResourceUtil.getDimen(R.dimen.dp_12)

        )
    }

    override fun getStyle(): Int {
        return R.style.AppTheme_Dialog_Bottom
    }
}
