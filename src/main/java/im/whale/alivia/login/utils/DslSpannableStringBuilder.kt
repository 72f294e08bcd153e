/*
 * Appends one text segment, optionally styled by a DslSpanBuilder block.
 */
package im.whale.alivia.login.utils

interface DslSpannableStringBuilder {

    fun addText(text: String, isLastText: Boolean = false, method: (DslSpanBuilder.() -> Unit)? = null)
}
