/*
 * Handles each phone-exists response by showing a "number already exists" toast or, otherwise,
 * signalling navigation to code verification.
 */
package im.whale.alivia.login.ui.model

import im.whale.alivia.R
import im.whale.alivia.login.data.response.SignUpPhoneExistsResp
import kotlinx.coroutines.flow.FlowCollector

class RequestCheckPhoneExistsCollector<T>(private val model: LoginViewModel) :
    FlowCollector<SignUpPhoneExistsResp> {
    override suspend fun emit(value: SignUpPhoneExistsResp) {
        // A null exist counts as not existing, so it navigates.
        if (value.exist == true) {
            model.showToast(
                model.context.getString(R.string.login_register_phone_number_exist)
            )
        } else {
            model._navToVerifySmsCode.trySend(Unit)
        }
    }
}
