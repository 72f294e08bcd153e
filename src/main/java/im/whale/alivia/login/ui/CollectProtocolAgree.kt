/*
 * Suspends while collecting protocol-agree events; each one marks the login checkbox as checked by
 * setting its tag to "true" and showing the checked icon.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.R
import im.whale.alivia.databinding.ItemLoginPhoneBinding

suspend fun PhoneLoginFragment.collectProtocolAgree() {
    viewModel.protocolAgree.collect {
        (binding as ItemLoginPhoneBinding).cbLogin.tag = true.toString()
        (binding as ItemLoginPhoneBinding).cbLogin.setImageResource(R.drawable.ic_checked)
    }
}
