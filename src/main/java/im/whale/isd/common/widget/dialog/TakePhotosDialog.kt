/*
 * Presents a centred two-option dialog for taking a photo or choosing photos, and forwards the
 * choice through CallBack. Each option calls its callback method first and then dismisses, so
 * onDismiss comes after takePhoto or choosePhotos.
 */
package im.whale.isd.common.widget.dialog

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.Gravity
import com.tellalor.base.utils.ScreenUtils
import im.whale.isd.common.R
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.databinding.DialogTakePhotosBinding
import im.whale.isd.common.utils.ResourceUtil

class TakePhotosDialog : BaseDialogFragment<DialogTakePhotosBinding>() {

	private var callback: CallBack? = null

	override fun init() {

		binding.tvTakePhotos.setOnClickListener {
			callback?.takePhoto()
			dismissAllowingStateLoss()
		}

		binding.tvChoosePhotos.setOnClickListener {
			callback?.choosePhotos()
			dismissAllowingStateLoss()
		}
	}

	override fun getStyle(): Int {
		return 0
	}

	override fun canCancelable(): Boolean {
		return true
	}

	override fun getWindowBackground(): Drawable {
		return ResourceUtil.getDrawable(R.drawable.shape_white_4radius)
	}

	override fun getPosition(): IntArray {
		return intArrayOf(Gravity.CENTER, 0, 0)
	}

	/**
	 * Width is the real screen width less dp_80; height is fixed at dp_89.
	 */
	override fun getSize(): IntArray {
		return intArrayOf(
			ScreenUtils.getRealScreenWidth(context) - ResourceUtil.getDimen(R.dimen.dp_80),
			ResourceUtil.getDimen(R.dimen.dp_89)
		)
	}

	/**
	 * Fires for every dismissal, including those after an option tap.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		callback?.onDismiss()
	}

	fun setCallback(callback: CallBack) {
		this.callback = callback
	}

	interface CallBack {
		fun takePhoto()
		fun choosePhotos()
		fun onDismiss()
	}

}
