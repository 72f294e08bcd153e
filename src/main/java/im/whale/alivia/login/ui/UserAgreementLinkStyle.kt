/*
 * Styles a span as a blue link on a transparent background that opens the user agreement.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.R
import im.whale.alivia.login.utils.DslSpanBuilder

class UserAgreementLinkStyle(private val fragment: PhoneLoginFragment) : (DslSpanBuilder) -> Unit {
    override fun invoke(builder: DslSpanBuilder) {
        builder.setBackgroundColor(R.color.transparent)
        // Each styling builds a new click listener bound to the same fragment.
        builder.onClick(false, UserAgreementClickListener(fragment))
        builder.setForegroundColor(R.color.blue)

    }
}
