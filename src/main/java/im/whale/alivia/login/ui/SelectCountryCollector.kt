/*
 * Applies a selected country to the phone login screen and to the login parameters.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.login.ui.mode.LoginData
import kotlinx.coroutines.flow.FlowCollector

class SelectCountryCollector(private val fragment: PhoneLoginFragment) : FlowCollector<LoginData> {
    override suspend fun emit(value: LoginData) {
        if (value is LoginData.SelectCountryMode) {
            // Inside run, ccc refers to value.data.ccc, so the displayed code and the stored code
            // are the same value.
            value.data.run {
                fragment.binding.layoutPhone.tvCountryCode.setText(
                    ccc
                )
                // The stored code and regex replace the previous country's values in the shared
                // login params.
                fragment.viewModel.mLoginParams.ccc = value.data.ccc
                fragment.viewModel.mLoginParams.regex = value.data.regex
            }
        }
    }
}
