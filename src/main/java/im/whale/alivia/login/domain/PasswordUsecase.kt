/*
 * Resets passwords through LoginEngine. resetPasswordByMail sends the mail, code and new password,
 * and resetPasswordByPhone sends the phone, code, new password and ccc.
 */
package im.whale.alivia.login.domain

import im.whale.alivia.login.engine.LoginEngine

import javax.inject.Inject

class PasswordUsecase @Inject constructor(
    private val loginEngine: LoginEngine
) {

    fun resetPasswordByMail(mail: String, code: String, psw: String) {
        loginEngine.resetPasswordByMail(mail, code, psw)
    }

    fun resetPasswordByPhone(phone: String, code: String, oldPsw: String, psw: String, ccc: String) {
        loginEngine.resetPassword(phone, code, psw, ccc)
    }

}
