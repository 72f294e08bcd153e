/*
 * Shows a full-width, bottom-anchored text editor dialog and reports the edited text through
 * CallBack. setContent should be called before init runs, because init reads content once to
 * prefill the editor, while hasItem is read again on every edit. init wires the confirm button,
 * the IME Done action, touch scrolling and a soft-keyboard listener. Confirm and Done both pass
 * the current text to onConfirm and then dismiss. On dismissal the keyboard is hidden and
 * onDismiss receives the final text; hiding the keyboard also closes the dialog.
 */
package im.whale.alivia.drawing.widget

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import im.whale.alivia.MApp
import im.whale.alivia.R
import im.whale.alivia.databinding.DialogDrawImgChangeContentBinding
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.utils.KeyboardUtils

class DrawImgChangeContentDialog : BaseDialogFragment<DialogDrawImgChangeContentBinding>() {

    /**
     * Copied into the editor only once, in init, so changing it while the dialog is shown has no
     * effect on the text.
     */
    private var content = ""
    /**
     * Gates the confirm button, because with false no edit ever enables it.
     */
    private var hasItem = false

    override fun init() {
        context?.let {
            // Confirm starts disabled and grey, whatever the initial content is.
            binding.tvConfirm.isEnabled = false
            binding.tvConfirm.setTextColor(ContextCompat.getColor(it, R.color.color_cacbd6))
        }
        // Set before the TextWatcher is attached, so the prefilled text does not enable confirm:
        // with content "cat" and hasItem true, the button stays grey until the user types.
        binding.etContent.setText(content)
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnClickListener {
            // Sends the current editor text, not the prefilled content.
            callBack?.onConfirm(binding.etContent.text.toString())
            dismissAllowingStateLoss()
        }
        binding.etContent.requestFocus()
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                context?.let {
                    // Rechecked on each edit: non-empty text together with hasItem enables confirm
                    // with dark text, and clearing the field disables it and greys it again.
                    if (binding.etContent.text.isNotEmpty() && hasItem) {
                        binding.tvConfirm.isEnabled = true
                        binding.tvConfirm.setTextColor(ContextCompat.getColor(it, R.color.color_1f222d))
                    } else {
                        binding.tvConfirm.isEnabled = false
                        binding.tvConfirm.setTextColor(ContextCompat.getColor(it, R.color.color_cacbd6))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Done confirms without checking hasItem or empty text; returning false leaves the action
        // unconsumed, so the default IME handling still runs.
        binding.etContent?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callBack?.onConfirm(binding.etContent.text.toString())
                dismissAllowingStateLoss()
            }
            return@setOnEditorActionListener false
        }

        binding.etContent.setOnTouchListener { v, event ->
            val canScrollDown = !v.canScrollVertically(1)
            val canScrollUp = !v.canScrollVertically(-1)
            // A press at the bottom edge or a release at the top edge lets the parent intercept;
            // in any other case the parent is blocked, so the editor scrolls its own overflowing
            // text.
            if ((canScrollDown && event.action == MotionEvent.ACTION_DOWN) || (canScrollUp && event.action == MotionEvent.ACTION_UP))
                v.parent.requestDisallowInterceptTouchEvent(false)
            else
                v.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false keeps normal EditText touch handling such as cursor placement and
            // selection.
            return@setOnTouchListener false
        }

        activity?.apply {
            KeyboardUtils.registerSoftInputChangedListener(this, object : KeyboardUtils.OnSoftInputChangedListener {
                // A height of 0 means the keyboard has closed, which closes the dialog as well.
                override fun onSoftInputChanged(height: Int) {
                    Log.e("======", "onSoftInputChanged: $height")
                    if (height == 0) { // 键盘隐藏
                        dismissAllowingStateLoss()
                    }
                }
            })
        }

        // No dimming behind the dialog.
        dialog?.window?.setDimAmount(0f)
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getWindowBackground(): Drawable {
        return ContextCompat.getDrawable(MApp.self(), R.color.transparent)!!
    }

    override fun getStyle(): Int {
        return R.style.AppTheme_Dialog_EditDialog
    }

    override fun getSize(): IntArray {
        // Full width, with the height following the content; the dialog is pinned to the bottom
        // with zero offsets.
        return intArrayOf(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun getPosition(): IntArray {
        return intArrayOf(Gravity.BOTTOM, 0, 0)
    }

    var callBack: CallBack? = null

    interface CallBack {
        fun onConfirm(content: String)
        fun onDismiss(content: String)
    }

    fun setContent(content: String, hasItem: Boolean) {
        this.content = content
        this.hasItem = hasItem
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard before super.onDismiss, and only while the binding still exists.
        binding?.let { KeyboardUtils.hideSoftInput(it.etContent) }
        super.onDismiss(dialog)
        // Falls back to an empty string when the binding is already gone.
        callBack?.onDismiss(binding?.etContent?.text?.toString() ?: "")
    }

}
