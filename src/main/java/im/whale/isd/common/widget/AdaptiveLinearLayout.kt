/*
 * Measures a LinearLayout whose size stays within optional min and max width and height, in
 * pixels. onMeasure first shrinks the parent's specs to the maxima and runs a normal measure.
 * Then, if the measured size falls below a minimum and that axis is not EXACTLY, it measures a
 * second time with an EXACTLY spec at the minimum. Each setter stores its value and requests a new
 * layout and redraw.
 */
package im.whale.isd.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import im.whale.isd.common.R

class AdaptiveLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * For the maxima, 0 or a negative value means no limit. A minimum of 0 never triggers the
     * second pass.
     */
    private var minWidth = 0
    private var maxWidth = 0
    private var minHeight = 0
    private var maxHeight = 0

    fun getMinWidth(): Int {
        return minWidth
    }

    fun setMinWidth(minWidth: Int) {
        this.minWidth = minWidth
        requestLayoutAndInvalidate()
    }

    fun getMaxWidth(): Int {
        return maxWidth
    }

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
        requestLayoutAndInvalidate()
    }

    fun getMinHeight(): Int {
        return minHeight
    }

    fun setMinHeight(minHeight: Int) {
        this.minHeight = minHeight
        requestLayoutAndInvalidate()
    }

    fun getMaxHeight(): Int {
        return maxHeight
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayoutAndInvalidate()
    }

    /**
     * Dimension attributes are truncated to whole pixels. Missing attributes default to 0, which
     * leaves that bound off.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveLinearLayout)
        setMinWidth(
            ta.getDimension(R.styleable.AdaptiveLinearLayout_min_width, 0f).toInt())
        setMaxWidth(
            ta.getDimension(R.styleable.AdaptiveLinearLayout_max_width, 0f).toInt())
        setMinHeight(
            ta.getDimension(R.styleable.AdaptiveLinearLayout_min_height, 0f).toInt())
        setMaxHeight(
            ta.getDimension(R.styleable.AdaptiveLinearLayout_max_height, 0f).toInt())
        ta.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidthMeasureSpec = getMaxMeasureSpec(widthMeasureSpec, maxWidth)
        val maxHeightMeasureSpec = getMaxMeasureSpec(heightMeasureSpec, maxHeight)
        super.onMeasure(maxWidthMeasureSpec, maxHeightMeasureSpec)
        val minWidthMeasureSpec = getMinWidthMeasureSpec(maxWidthMeasureSpec)
        val minHeightMeasureSpec = getMinHeightMeasureSpec(maxHeightMeasureSpec)
        // The second pass runs only when a minimum changed a spec. The minimum spec is built
        // without the maximum, so if minWidth is larger than maxWidth, minWidth wins.
        if (maxWidthMeasureSpec != minWidthMeasureSpec || maxHeightMeasureSpec != minHeightMeasureSpec) {
            super.onMeasure(minWidthMeasureSpec, minHeightMeasureSpec)
        }
    }

    /**
     * Example: with max 300, AT_MOST 500 becomes AT_MOST 300 and EXACTLY 500 becomes EXACTLY 300.
     * An UNSPECIFIED spec whose size is above 300 also becomes EXACTLY 300. Sizes at or below the
     * max are left as they are.
     */
    private fun getMaxMeasureSpec(measureSpec: Int, max: Int): Int {
        var measureSpec = measureSpec
        if (max > 0) {
            val size = MeasureSpec.getSize(measureSpec)
            if (size > max) {
                measureSpec = if (MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST) {
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                } else {
                    MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
                }
            }
        }
        return measureSpec
    }

    /**
     * Reads measuredWidth from the first super.onMeasure, so it must be called after that pass.
     * Example: measured 80, minWidth 120, mode AT_MOST gives EXACTLY 120.
     */
    private fun getMinWidthMeasureSpec(maxWidthMeasureSpec: Int): Int {
        var widthMeasureSpec = maxWidthMeasureSpec
        if (MeasureSpec.getMode(maxWidthMeasureSpec) != MeasureSpec.EXACTLY &&
            measuredWidth < minWidth
        ) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY)
        }
        return widthMeasureSpec
    }

    private fun getMinHeightMeasureSpec(maxHeightMeasureSpec: Int): Int {
        var heightMeasureSpec = maxHeightMeasureSpec
        if (MeasureSpec.getMode(maxHeightMeasureSpec) != MeasureSpec.EXACTLY &&
            measuredHeight < minHeight
        ) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY)
        }
        return heightMeasureSpec
    }

    /**
     * Setters are also called from init, so a change made at construction time likewise schedules
     * a layout.
     */
    private fun requestLayoutAndInvalidate() {
        requestLayout()
        invalidate()
    }
}
