/*
 * Each emission from the protocol-agree flow marks the login checkbox as agreed.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.R
import kotlinx.coroutines.flow.FlowCollector

class ProtocolAgreeCollector(private val fragment: PhoneLoginFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The agreed state is kept as the string tag "true"; nothing here ever resets it.
        fragment.binding.cbLogin.tag = "true"
        fragment.binding.cbLogin.setImageResource(R.drawable.ic_checked)
    }
}
