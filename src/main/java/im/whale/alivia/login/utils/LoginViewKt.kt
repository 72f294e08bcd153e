package im.whale.alivia.login.utils

import android.animation.ObjectAnimator
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import im.whale.alivia.R

/** Shown or gone. */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The red error frame of an input, or its normal frame. */
fun View.setErrorInputBackground(isError: Boolean) {
    setBackgroundResource(if (isError) R.drawable.bg_input_error else R.drawable.bg_company_code_et)
}

/** A short horizontal shake that draws the eye to a wrong input. */
fun View.startSpringAnimation() {
    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, 16f, -16f, 10f, -10f, 4f, 0f)
        .setDuration(400)
        .start()
}

/** The text built by block; its click spans answer taps. */
fun TextView.buildSpannableString(block: DslSpannableStringBuilder.() -> Unit) {
    val builder = DslSpannableStringBuilderImpl(this)
    builder.block()
    if (builder.isClickable) {
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = 0
    }
    text = builder.build()
}

/** Back one page, or with a tag back to the page under that tag (which stays). */
fun FragmentActivity.back(tag: String? = null) {
    val fm = supportFragmentManager
    if (tag == null) fm.popBackStack() else fm.popBackStack(tag, 0)
}

fun FragmentManager.hideFragment(fragment: Fragment) {
    beginTransaction().hide(fragment).setReorderingAllowed(true).commit()
}

/** Removes the fragment under tag (if any) and its back-stack entry. */
fun FragmentManager.removeFragment(tag: String) {
    val fragment = findFragmentByTag(tag) ?: return
    popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    if (fragment.isAdded) removeFragment(fragment)
}

fun FragmentManager.removeFragment(fragment: Fragment) {
    beginTransaction().remove(fragment).setReorderingAllowed(true).commit()
}
