/*
 * Passes only LoginMode emissions to the fragment's changeLoginType and ignores every other
 * LoginData variant.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.login.ui.mode.LoginData
import kotlinx.coroutines.flow.FlowCollector

class LoginTypeCollector(private val fragment: PhoneLoginFragment) : FlowCollector<LoginData> {
    override suspend fun emit(value: LoginData) {
        if (value is LoginData.LoginMode) {
            fragment.changeLoginType(value.type)
        }
    }
}
