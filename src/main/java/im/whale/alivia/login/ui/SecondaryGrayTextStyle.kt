/*
 * Span style block that tints text with the same gray color resource as GrayTextStyle.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.R
import im.whale.alivia.login.utils.DslSpanBuilder

object SecondaryGrayTextStyle : (DslSpanBuilder) -> Unit {
    override fun invoke(builder: DslSpanBuilder) {
        builder.setForegroundColor(R.color.color_7f8798)
    }
}
