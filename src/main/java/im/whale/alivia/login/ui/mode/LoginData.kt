/*
 * Models the login screen's states and events as a sealed hierarchy, so a `when` over LoginData
 * can cover every case without an else branch. Most cases are immutable single-payload holders,
 * while LoginParams is a mutable bag of form fields.
 */
package im.whale.alivia.login.ui.mode

import im.whale.alivia.login.data.response.CountryListResponse
import im.whale.alivia.login.data.response.LangResponse

sealed class LoginData {

  /**
   * An object rather than a data class, so every Loading emission is the same instance.
   */
  object Loading : LoginData()

  /**
   * The exception defaults to null, so an error can be reported without a cause.
   */
  data class ErrorMode(val exception: Exception? = null) : LoginData()

  data class ShowLoading(val isShowLoading: Boolean, val content: String?) : LoginData()

  data class BtnEnable(val isEnable: Boolean) : LoginData()

  data class ToastData(val msg: String) : LoginData()

  data class LoginMode(val type: Int) : LoginData()

  data class InputMode(val type: Int) : LoginData()

  data class SignUpMode(val type: Int) : LoginData()

  data class ChangeMode(val type: Int) : LoginData()

  data class LoginInfoMode(
    val phone: String,
    val email: String,
    val code: String,
    val ccc: String,
    val psw: String,
  ) : LoginData()

  data class CountryMode(
    val data: List<CountryListResponse.Country>?
  ) : LoginData()

  data class LangMode(
    val data: List<LangResponse.Lang>?
  ) : LoginData()

  data class SelectCountryMode(
    val data: CountryListResponse.Country
  ) : LoginData()

  data class SelectLangMode(
    val data: LangResponse.Lang
  ) : LoginData()


  /**
   * Every property is a var with a default, so LoginParams() creates an instance that callers fill
   * in place; mutating it changes its equals and hashCode.
   */
  data class LoginParams(
    var id: String = "",
    var phone: String = "",
    var email: String = "",
    var ccc: String = "+86",
    var code: String = "",
    var type: Int = -1,
    var signUpType: Int = -1,
    var inputType: Int = -1,
    var lang: String = "zh-CN",
    var regex: String = "1\\d{10}$",
    var psw: String = "",
    var realName: String = "",
    var oldPsw: String = "",
    var token: String = "",
    var needSetRealName: Boolean = false,
    var onlyNeedSetPassword: Boolean = false,
    var needRegister: Boolean = false,
    var unionId: String = "",
    var openId: String = "",
    var companyName: String = "",
  ) : LoginData()
}
