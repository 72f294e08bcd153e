/*
 * Passes mail and phone verification-code requests and checks to the injected LoginEngine without
 * changing any value.
 */
package im.whale.alivia.login.domain

import im.whale.alivia.login.engine.LoginEngine
import javax.inject.Inject

class VerificationCodeUsecase @Inject constructor(private val loginEngine: LoginEngine) {
    fun sendMailCode(
        mail: String, type: Int
    ) {
        loginEngine.sendMailCode(mail, type)
    }

    fun sendPhoneCode(
        ccc: String, type: Int, phone: String
    ) {
        // The parameters arrive as ccc, type, phone but are passed to the engine as phone, type,
        // ccc.
        loginEngine.sendPhoneCode(phone, type, ccc)
    }

    fun checkMailCode(
        mail: String, code: String, type: Int, check_phone_exist: Boolean
    ) {
        loginEngine.checkMailCode(mail, code, type, check_phone_exist)
    }

    fun checkPhoneCode(
        phone: String, type: Int, code: String, check_phone_exist: Boolean, ccc: String
    ) {
        loginEngine.checkPhoneCode(phone, type, code, check_phone_exist, ccc)
    }
}
