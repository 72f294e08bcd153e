/*
 * Declares the styling options that a per-segment block can set: a URL, a click handler with
 * optional underline, a left or right image from a Drawable or resource id, a text style, colours
 * given as an int or a string, a rounded background, strikethrough and underline.
 */
package im.whale.alivia.login.utils

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.View
import androidx.annotation.ColorInt

interface DslSpanBuilder {

  fun asURL(url: String)

  fun onClick(useUnderLine: Boolean = true, onClick: (View) -> Unit)

  /**
   * Image alignment defaults to ImageSpan.ALIGN_BASELINE.
   */
  fun setDrawableLeft(drawable: Drawable, alignment: Int = ImageSpan.ALIGN_BASELINE)

  fun setDrawableLeft(drawableId: Int, alignment: Int = ImageSpan.ALIGN_BASELINE)

  fun setDrawableRight(drawable: Drawable, alignment: Int = ImageSpan.ALIGN_BASELINE)

  fun setDrawableRight(drawableId: Int, alignment: Int = ImageSpan.ALIGN_BASELINE)

  fun setStyle(style: Int)

  fun setForegroundColor(@ColorInt colorId: Int)

  fun setBackgroundColor(@ColorInt colorId: Int)

  fun setForegroundColor(colorString: String)

  fun setBackgroundColor(colorString: String)

  fun setTextWithRoundBackground(@ColorInt color: Int, radius: Float)

  fun useStrikethrough()

  fun userUnderLine()
}
