/*
 * Builds one SpannableStringBuilder segment by segment. Each addText runs the caller's block on a
 * fresh DslSpanBuilderImpl, appends the text, and then sets the spans that the block collected
 * over that segment's range. Call build once all segments are added.
 */
package im.whale.alivia.login.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView

class DslSpannableStringBuilderImpl(private val textView: TextView) : DslSpannableStringBuilder {

    private val builder: SpannableStringBuilder = SpannableStringBuilder()

    /**
     * Total length appended so far, which is also where the next segment starts.
     */
    private var lastIndex = 0

    /**
     * Becomes true once any segment sets a click span and is never reset.
     */
    var isClickable: Boolean = false

    override fun addText(text: String, isLastText: Boolean, method: (DslSpanBuilder.() -> Unit)?) {
        val dslSpanBuilderImpl = DslSpanBuilderImpl(textView)
        method?.invoke(dslSpanBuilderImpl)


        val startIndex = lastIndex
        var newText = text
        // An image needs a padding space before or after the text, and the ImageSpan then covers
        // that space; "abc" with a left image becomes " abc".
        if (dslSpanBuilderImpl.imageSpan != null) {
            if (dslSpanBuilderImpl.drawableLeft) {
                newText = StringBuilder().append(" ").append(newText).toString()
            } else {
                newText = StringBuilder().append(newText).append(" ").toString()
            }
        }
        builder.append(newText)
        lastIndex += newText.length

        if (dslSpanBuilderImpl.onClickSpan != null) {
            isClickable = true
        }
        dslSpanBuilderImpl.spanList.forEach {
            // A last segment ends its spans one character early: "abc" appended at 0 covers only 0
            // to 2, that is "ab".
            when (isLastText) {
                true -> {
                    builder.setSpan(it, startIndex, lastIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {
                    builder.setSpan(it, startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        if (dslSpanBuilderImpl.imageSpan != null) {
            if (dslSpanBuilderImpl.drawableLeft) {
                builder.setSpan(dslSpanBuilderImpl.imageSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                // Keeps the image span's start at or above 0.
                if (lastIndex >= 1) {
                    builder.setSpan(dslSpanBuilderImpl.imageSpan, lastIndex - 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    fun String.asSpannableString(method: (DslSpanBuilder.() -> Unit)? = null) {
        addText(this, false, method)
    }

    /**
     * Lets the code inside the builder write "text" { ... } as a segment, which is never treated
     * as the last one.
     */
    operator fun String.invoke(block: (DslSpanBuilder.() -> Unit)? = null) {
        asSpannableString(block)
    }

    /**
     * Returns the builder itself, so any later addText calls also change what was returned.
     */
    fun build() = builder
}
