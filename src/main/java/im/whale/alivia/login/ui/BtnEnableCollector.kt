/*
 * Mirrors button-enable emissions onto the login button's enabled state.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.login.ui.mode.LoginData
import kotlinx.coroutines.flow.FlowCollector

class BtnEnableCollector(private val fragment: PhoneLoginFragment) : FlowCollector<LoginData> {
    override suspend fun emit(value: LoginData) {
        // Other LoginData variants are ignored and leave the button as it was.
        if (value is LoginData.BtnEnable) {
            fragment.binding.btnLogin.isEnabled = value.isEnable
        }
    }
}
