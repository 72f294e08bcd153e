/*
 * Request payloads for mail codes, logins, sign-up, password reset, real-name setup, token
 * exchange and openId binding, each a nested data class. @Keep stops code shrinking from renaming
 * or removing them, so the snake_case property names stay as written at runtime.
 */
package im.whale.alivia.login.data

import androidx.annotation.Keep

/**
 * Because the class is sealed, its subtypes are fixed to this file, so a when over a
 * NewLoginRequest can cover every case without an else branch.
 */
sealed class NewLoginRequest{

    @Keep
    data class SendMailCodeReq(
        val mail: String,
        val type: Int
    ):NewLoginRequest()

    @Keep
    data class CheckVCodeReq(
        val mail: String,
        val code: String,
        val type: Int,
        val check_mail_exist: Boolean
    ): NewLoginRequest()

    @Keep
    data class VCodeLoginReq(
        val phone: String,
        val code: String,
        val ccc: String,
        val only_login: Boolean
    ): NewLoginRequest()

    @Keep
    data class PhoneLoginReq(
        val phone: String,
        val password: String,
        val ccc: String
    ): NewLoginRequest()

    @Keep
    data class EmailLoginReq(
        val mail: String,
        val code: String
    ): NewLoginRequest()

    @Keep
    data class FindPswByMailReq(
        val mail: String,
        val code: String,
        val password: String
    ): NewLoginRequest()

    /**
     * Only username, nick_name, phone and avatar may be null; mail, password, code and real_name
     * must always be given.
     */
    @Keep
    data class EmailSignUpReq(
        val mail: String,
        val username: String?,
        val nick_name: String?,
        val phone: String?,
        val avatar: String?,
        val password: String,
        val code: String,
        val real_name: String
    ):NewLoginRequest()

    @Keep
    data class MailLoginReq(
        val mail: String,
        val password: String
    ): NewLoginRequest()

    /**
     * Both real_name and password default to null, so a caller can pass either one alone alongside
     * the id.
     */
    @Keep
    data class SetRealNameReq(
        val id: String,
        val real_name: String? = null,
        val password: String? = null
    ): NewLoginRequest()

    @Keep
    data class SetPswByMailReq(
        val mail: String,
        val password: String
    ): NewLoginRequest()

    @Keep
    data class CreateTokenByAcTokenReq(
        val token: String
    ): NewLoginRequest()

    @Keep
    data class BindOpenIdReq(
        val phone: String,
        val ccc: String,
        val code: String,
        val union_id: String,
        val open_id: String
    ): NewLoginRequest()

    /**
     * This class does not extend NewLoginRequest, so it is not one of the sealed cases a when must
     * cover.
     */
    @Keep
    data class CreateUserAndCompanyReq(
        val code: String,
        val phone: String,
        val ccc: String,
        val token: String,
        val info: Map<String, String>
    )

    /**
     * Like the class above, this one does not extend NewLoginRequest; its last four properties
     * default to null and can be left out.
     */
    @Keep
    data class CreateUserAndInviteReq(
        val phone: String,
        val ccc: String,
        val code: String,
        val token: String,
        val invite_code: String,
        val id: String,
        val name: String? = null,
        val check_code_available: Boolean? = null,
        val type: Int? = null,
        val mail: String? = null
    )
}
