/*
 * Builds a centred confirmation dialog with an optional title, a body and one or two buttons. Each
 * setter checks isBindingInitialized(): before the views exist it saves its arguments in fields,
 * and init() later copies those fields into the views; after that it writes to the views at once.
 * The body is either a plain string shown in a TextView made by addContentView, or a TextView
 * supplied through setContent(view), and the isAddContentView flag records which one init() uses.
 * Dismissal is passed on to an optional DialogDismissListener.
 */
package im.whale.isd.common.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import im.whale.isd.common.R
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.databinding.DialogCommonBinding
import im.whale.isd.common.utils.ResourceUtil

class CommonDialog : BaseDialogFragment<DialogCommonBinding>() {

    private var title = ""
    private var isTitleCenter = false
    private var isContentCenter = false
    private var contentStr = ""
    private var leftText = ""
    /**
     * Kept until init() applies it. The default argument of setLeftText uses the same colour
     * literal, so a call without a colour restores this value.
     */
    private var leftTextColor = Color.parseColor("#73000000")
    private var rightText = ""
    private var rightTextColor = Color.parseColor("#006BD6")
    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null
    /**
     * Set by setSingleButton in both binding states, so init() switches to single-button mode even
     * when setSingleButton ran before the views existed.
     */
    private var isSingle = false
    private var isTitleStyleBold = false

    private var content: TextView? = null
    /**
     * True after setContent(view) and false after setContent(string); it decides which body init()
     * shows.
     */
    private var isAddContentView = false
    private var dismissListener: DialogDismissListener? = null

    override fun init() {
        // An empty title hides the header entirely. Gravity changes only when centring is
        // requested; otherwise the layout's own gravity stays.
        if (!title.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = title
            if (isTitleCenter)
                binding.tvTitle.gravity = Gravity.CENTER
            binding.tvTitle.paint.isFakeBoldText = isTitleStyleBold
        } else binding.tvTitle.visibility = View.GONE

        // A TextView from setContent(view) takes precedence over any string body. Clearing
        // flContent and detaching that view from any earlier parent means adding it again
        // does not throw.
        if (isAddContentView && content != null) {
            binding.flContent.removeAllViews()
            content?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                binding.flContent.addView(it)
            }
            binding.flContent.visibility = View.VISIBLE
        } else {
            if (contentStr.isNullOrEmpty()) {
                binding.flContent.visibility = View.GONE
            } else {
                // Reached only when isAddContentView is true but content is null. Returning here
                // skips the rest of init(), including the button setup below.
                if (isAddContentView) return

                val context = binding.root.context
                // Builds a fresh TextView and makes it the only child of flContent before gravity
                // and text are set on it.
                addContentView(context)
                if (isContentCenter) content?.gravity = Gravity.CENTER
                else content?.gravity = Gravity.START
                content?.text = contentStr.toString()
                binding.flContent.visibility = View.VISIBLE
            }
        }




        binding.twoButton.binding.btnLeft.text = leftText
        binding.twoButton.binding.btnLeft.setTextColor(leftTextColor)
        binding.twoButton.binding.btnRight.text = rightText
        binding.twoButton.binding.btnRight.setTextColor(rightTextColor)
        binding.twoButton.setOnClick(leftClickListener, rightClickListener)
        binding.twoButton.setSingleButton(isSingle)
    }

    override fun getWindowBackground(): Drawable {
        return ResourceUtil.getDrawable(R.drawable.shape_white_12radius)
    }

    override fun getSize(): IntArray {
        return intArrayOf(ResourceUtil.getDimen(R.dimen.dp_279), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getPosition(): IntArray {
        return intArrayOf(Gravity.CENTER, 0, 0)
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return 0
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String, isCenter: Boolean = false, isBold: Boolean = false) {
        // When the view exists, changes show immediately. An empty title hides the header, and
        // isCenter=false leaves the current gravity as it is rather than resetting it.
        if (isBindingInitialized()) {
            if (!title.isNullOrEmpty()) {
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvTitle.text = title
                if (isCenter) binding.tvTitle.gravity = Gravity.CENTER
                binding.tvTitle.paint.isFakeBoldText = isBold
            } else  binding.tvTitle.visibility = View.GONE
        } else {
            this.title = title
            this.isTitleCenter = isCenter
            this.isTitleStyleBold = isBold
        }
    }

    /**
     * 设置正文
     */
    fun setContent(content: String, isCenter: Boolean = false) {
        // Clearing the flag means a later init() shows this string instead of any TextView set
        // earlier through setContent(view).
        isAddContentView = false
        if (isBindingInitialized()) {
            val context = binding.root.context
            // Each call creates a new TextView and replaces whatever body view flContent held,
            // including one supplied by the caller. As a result, content always points at the view
            // now shown.
            addContentView(context)
            if (isCenter) this.content?.gravity = Gravity.CENTER
            else this.content?.gravity = Gravity.START
            this.content?.text = content

            this.contentStr = content
            if (TextUtils.isEmpty(contentStr)) binding.flContent.visibility = View.GONE
            else binding.flContent.visibility = View.VISIBLE
        } else {
            contentStr = content
            isContentCenter = isCenter
        }
    }

    /**
     * Only stores the view. Nothing is attached until init() runs, even when the binding already
     * exists.
     */
    fun setContent(view: TextView) {
        isAddContentView = true
        content = view
    }

    /**
     * Creates the default body view with full width, wrapping height and 14sp text in the muted
     * colour. flContent is emptied first, so it never holds two body views.
     */
    private fun addContentView(context: Context) {
        content = TextView(context)
        content!!.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        content!!.setTextColor(Color.parseColor("#73000000"))
        content!!.setTextSize(14F)
        binding.flContent.removeAllViews()
        binding.flContent.addView(content)
    }

    /**
     * The listener argument replaces the stored one even when it is left at its default null, so
     * calling this without a listener removes an earlier left click handler.
     */
    fun setLeftText(
        text: String,
        textColor: Int = Color.parseColor("#73000000"),
        leftClickListener: View.OnClickListener? = null
    ) {
        if (isBindingInitialized()) {
            binding.twoButton.binding.btnLeft.text = text
            binding.twoButton.binding.btnLeft.setTextColor(textColor)
        } else {
            leftText = text
            leftTextColor = textColor
        }
        // Stored in both branches, and passed to the buttons at once when the view exists.
        this.leftClickListener = leftClickListener
        if (isBindingInitialized()) binding.twoButton.setOnClick(this.leftClickListener, this.rightClickListener)
    }

    /**
     * Mirrors setLeftText for the right button. The stored left listener is passed again so that
     * setOnClick receives both.
     */
    fun setRightText(
        text: String,
        textColor: Int = Color.parseColor("#006BD6"),
        rightClickListener: View.OnClickListener? = null
    ) {
        if (isBindingInitialized()) {
            binding.twoButton.binding.btnRight.text = text
            binding.twoButton.binding.btnRight.setTextColor(textColor)
        } else {
            rightText = text
            rightTextColor = textColor
        }
        this.rightClickListener = rightClickListener
        if (isBindingInitialized()) binding.twoButton.setOnClick(this.leftClickListener, this.rightClickListener)
    }

    /**
     * 设置单按钮
     */
    fun setSingleButton(
        text: String,
        textColor: Int = Color.parseColor("#006BD6"),
        clickListener: View.OnClickListener? = null
    ) {
        // The right button carries the single button's text, colour and listener. When the view
        // exists, single mode is switched on at once, and isSingle makes a later init() do the
        // same.
        if (isBindingInitialized()) {
            binding.twoButton.setSingleButton(true)
            binding.twoButton.binding.btnRight.text = text
            binding.twoButton.binding.btnRight.setTextColor(textColor)
        } else {
            rightText = text
            rightTextColor = textColor
        }
        this.rightClickListener = clickListener
        if (isBindingInitialized()) binding.twoButton.setOnClick(this.leftClickListener, this.rightClickListener)
        isSingle = true
    }

    /**
     * The superclass handles the dismissal first. The listener then receives this dialog instance,
     * so it can tell which dialog closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(this)
    }

    fun setDismissListener(dismissListener: DialogDismissListener?) {
        this.dismissListener = dismissListener
    }

    interface DialogDismissListener {
        fun onDismiss(dialog: CommonDialog)
    }
}
