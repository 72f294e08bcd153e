/*
 * Styles a span as a blue link on a transparent background that opens the privacy policy.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.R
import im.whale.alivia.login.utils.DslSpanBuilder

class PrivacyPolicyLinkStyle(private val fragment: PhoneLoginFragment) : (DslSpanBuilder) -> Unit {
    override fun invoke(builder: DslSpanBuilder) {
        builder.setBackgroundColor(R.color.transparent)
        // Each styling builds a new click listener bound to the same fragment.
        builder.onClick(false, PrivacyPolicyClickListener(fragment))
        builder.setForegroundColor(R.color.blue)
    }
}
