/*
 * A two-button bar, a left and a right button from the inflated layout binding, configured from
 * XML attributes at construction. Callers then attach click listeners with setOnClick and can hide
 * or show the left button at runtime with setSingleButton.
 */
package im.whale.isd.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import im.whale.isd.common.R
import im.whale.isd.common.databinding.LayoutTwoBtnBinding
import im.whale.isd.common.utils.ResourceUtil

class TwoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: LayoutTwoBtnBinding

    private var leftText = ""
    private var rightText = ""
    private var leftColor = 0
    private var rightColor = 0
    private var isSingle = false


    init {
        // Passing this as the parent attaches the inflated buttons directly to this
        // RelativeLayout.
        binding = LayoutTwoBtnBinding.inflate(LayoutInflater.from(context), this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoButton)
        leftText = typedArray.getString(R.styleable.TwoButton_left_text) ?: ""
        isSingle = typedArray.getBoolean(R.styleable.TwoButton_is_single, false)
        // When the attribute is absent, both button colors fall back to the text_l2 resource
        // color.
        leftColor = typedArray.getColor(
            R.styleable.TwoButton_left_text_color,
            ResourceUtil.getColor(R.color.text_l2)
        )
        rightText = typedArray.getString(R.styleable.TwoButton_right_text) ?: ""
        rightColor = typedArray.getColor(
            R.styleable.TwoButton_right_text_color,
            ResourceUtil.getColor(R.color.text_l2)
        )
        binding.btnLeft.text = leftText
        binding.btnLeft.setTextColor(leftColor)
        // Single mode hides only the left button, so the right button is the one that stays
        // visible.
        if(isSingle){
            binding.btnLeft.visibility = View.GONE
        }else{
            binding.btnLeft.visibility = View.VISIBLE
        }
        binding.btnRight.text = rightText
        binding.btnRight.setTextColor(rightColor)
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
    }

    fun setOnClick(
        onLeftClickListener: OnClickListener?,
        onRightClickListener: OnClickListener?
    ) {
        // A null listener is skipped, so that button keeps any listener it already had rather than
        // being cleared.
        if (onLeftClickListener != null)
            binding.btnLeft.setOnClickListener(onLeftClickListener)
        if (onRightClickListener != null)
            binding.btnRight.setOnClickListener(onRightClickListener)
    }

    fun setSingleButton(isSingle:Boolean){
        // Changes only the left button's visibility; its text and color set in init stay as they
        // were.
        this.isSingle = isSingle
        if(isSingle){
            binding.btnLeft.visibility = View.GONE
        }else{
            binding.btnLeft.visibility = View.VISIBLE
        }
    }



}
