/*
 * Gathers, for one piece of text, the span objects that the DSL setters ask for, and exposes them
 * through public fields for the code that assembles the text. Most setters append a fresh span to
 * spanList in call order, so repeated calls stack instead of replacing each other. Images work
 * differently: every setDrawable call goes through image(), which overwrites imageSpan and
 * drawableLeft, so only the last call counts.
 */
package im.whale.alivia.login.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * The spans of one piece of text of DslSpannableStringBuilderImpl. Colours given as ids are colour
 * resources (R.color.x), as the callers pass them.
 */
class DslSpanBuilderImpl(private val textView: TextView) : DslSpanBuilder {
    /**
     * Replaced, not added to, by each setDrawableLeft or setDrawableRight call.
     */
    var imageSpan: ImageSpan? = null
    var drawableLeft: Boolean = false
    /**
     * Holds the last span made by onClick, which is also in spanList; a second onClick replaces
     * this reference while both spans stay in the list.
     */
    var onClickSpan: ClickableSpan? = null
    val spanList: MutableList<Any> = mutableListOf()

    /**
     * Looks id up as a colour resource; if the lookup throws, the int itself is returned and used
     * as a colour value, so R.color ids and literal ARGB ints both work.
     */
    private fun color(id: Int): Int = try {
        ContextCompat.getColor(textView.context, id)
    } catch (e: Exception) {
        id
    }

    override fun asURL(url: String) {
        spanList.add(URLSpan(url))
    }

    override fun onClick(useUnderLine: Boolean, onClick: (View) -> Unit) {
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)
            // Overriding without calling super keeps the paint's own colour instead of the link
            // colour, and sets underline only when useUnderLine is true.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = useUnderLine
            }
        }
        onClickSpan = span
        spanList.add(span)
    }

    private fun image(drawable: Drawable, alignment: Int, left: Boolean) {
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size
        // here; with empty bounds it would draw nothing.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        imageSpan = ImageSpan(drawable, alignment)
        drawableLeft = left
    }

    override fun setDrawableLeft(drawable: Drawable, alignment: Int) = image(drawable, alignment, true)

    override fun setDrawableLeft(drawableId: Int, alignment: Int) =
        image(ContextCompat.getDrawable(textView.context, drawableId)!!, alignment, true)

    override fun setDrawableRight(drawable: Drawable, alignment: Int) = image(drawable, alignment, false)

    override fun setDrawableRight(drawableId: Int, alignment: Int) =
        image(ContextCompat.getDrawable(textView.context, drawableId)!!, alignment, false)

    override fun setStyle(style: Int) {
        spanList.add(StyleSpan(style))
    }

    override fun setForegroundColor(colorId: Int) {
        spanList.add(ForegroundColorSpan(color(colorId)))
    }

    override fun setBackgroundColor(colorId: Int) {
        spanList.add(BackgroundColorSpan(color(colorId)))
    }

    override fun setForegroundColor(colorString: String) {
        spanList.add(ForegroundColorSpan(Color.parseColor(colorString)))
    }

    override fun setBackgroundColor(colorString: String) {
        spanList.add(BackgroundColorSpan(Color.parseColor(colorString)))
    }

    override fun setTextWithRoundBackground(color: Int, radius: Float) {
        spanList.add(object : ReplacementSpan() {
            // The width is the text plus radius on each side: 50px of text with radius 8 reserves
            // 66px.
            override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
                (paint.measureText(text, start, end) + 2 * radius).toInt()

            override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                // One paint draws both the box and the text, so its colour is saved, swapped for
                // the fill and then restored.
                val textColor = paint.color
                paint.color = this@DslSpanBuilderImpl.color(color)
                canvas.drawRoundRect(RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat()), radius, radius, paint)
                paint.color = textColor
                // The text starts radius past x, which centres it in the width from getSize; y is
                // the baseline.
                canvas.drawText(text ?: "", start, end, x + radius, y.toFloat(), paint)
            }
        })
    }

    override fun useStrikethrough() {
        spanList.add(StrikethroughSpan())
    }

    override fun userUnderLine() {
        spanList.add(UnderlineSpan())
    }
}
