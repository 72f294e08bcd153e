/*
 * Drives the login, sign-up, verification-code, password-reset and third-party login screens from
 * one ViewModel. Most actions read the shared form state in mLoginParams and call a use case
 * without waiting. Their results come back later as Message events from the app's event
 * controller, and handleUIEvent turns each one into StateFlow state or a one-shot Channel signal
 * for the UI to collect. A few checks, such as phone or mail existence and setting the password,
 * instead collect a Flow in viewModelScope. A successful credential login goes through several
 * steps: save the token, fetch the AI apply state, then either emit leaveForm or exchange the
 * token, and finally close the screen or go to company selection. Listeners added in init are
 * removed in onCleared, so the two lists must stay in step.
 */
package im.whale.alivia.login.ui.model

import android.content.Context
import android.net.Uri
import android.os.Message
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import dagger.hilt.android.qualifiers.ApplicationContext
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.company.bean.rsp.GetAppIDBySlugResp
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.data.response.CountryListResponse
import im.whale.alivia.login.data.response.LangResponse
import im.whale.alivia.login.data.response.NewLoginInfoResponse
import im.whale.alivia.login.data.response.toZoneRes
import im.whale.alivia.login.domain.FeishuLoginUsecase
import im.whale.alivia.login.domain.LoginConfigUsecase
import im.whale.alivia.login.domain.LoginUsecase
import im.whale.alivia.login.domain.PasswordUsecase
import im.whale.alivia.login.domain.SingUpUsecase
import im.whale.alivia.login.domain.VerificationCodeUsecase
import im.whale.alivia.login.engine.LoginEngine
import im.whale.alivia.login.entitys.rsp.FeishuLoginResp
import im.whale.alivia.login.ui.mode.ApiVCType
import im.whale.alivia.login.ui.mode.ApplyJoinCompanyResult
import im.whale.alivia.login.ui.mode.ChangeType
import im.whale.alivia.login.ui.mode.CompanyAndAccountCreateData
import im.whale.alivia.login.ui.mode.InputType
import im.whale.alivia.login.ui.mode.LoginData
import im.whale.alivia.login.ui.mode.LoginType
import im.whale.alivia.login.ui.mode.SMSType
import im.whale.alivia.login.ui.mode.SignUpType
import im.whale.alivia.login.ui.mode.VCType
import im.whale.alivia.thirdparty.ThirdPartyLoginManager
import im.whale.isd.common.DataCenter
import im.whale.isd.common.EventConst
import im.whale.isd.common.http.next
import im.whale.isd.common.model.bean.LoginInfo
import im.whale.isd.common.track.AnalyticsHelper
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Dependencies come in through the constructor, and context is the application context, used only
 * for string resources. Implementing UIEventListener lets the event controller call handleUIEvent
 * with the results of the use-case calls made below.
 */
class LoginViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val loginUsecase: LoginUsecase,
    private val loginConfigUsecase: LoginConfigUsecase,
    private val passwordUsecase: PasswordUsecase,
    private val signUpUsecase: SingUpUsecase,
    private val verificationCodeUsecase: VerificationCodeUsecase,
    private val feishuLoginUsecase: FeishuLoginUsecase
) : ViewModel(), UIEventListener {

    /**
     * Shows a loading indicator, then asks for the list that matches changeType. The answer
     * arrives as EVENT_GET_COUNTRY_LIST_* or EVENT_GET_LANG_LIST_*, and those handlers clear the
     * indicator.
     */
    fun loadConfig() {
        setLoadingEvent(true, context.getString(R.string.data_loading))
        // Only the two ChangeType values start a request. A null or any other changeType starts
        // nothing, so callers must set changeType before calling.
        when (changeType) {
            ChangeType.CHANGE_COUNTRY -> {
                loginConfigUsecase.getCountryList()
            }

            ChangeType.CHANGE_LANG -> {
                loginConfigUsecase.getLandList()
            }
        }
    }

    /**
     * Sends a code to the phone or to the email held in mLoginParams, using mLoginParams.type as
     * the purpose. The outcome comes back as EVENT_SEND_CODE_* or EVENT_SEND_MAIL_CODE_*.
     */
    fun requestVCCode(isPhone: Boolean) {
        val data = mLoginParams
        if (isPhone) {
            verificationCodeUsecase.sendPhoneCode(data.ccc, data.type, data.phone)
        } else {
            verificationCodeUsecase.sendMailCode(data.email, data.type)
        }
    }

    /**
     * Unlike requestVCCode, this passes the fixed type 4 instead of mLoginParams.type, so the
     * bind-phone flow does not depend on whatever type an earlier screen left behind.
     */
    fun requestBindPhoneVCCode() {
        val data = mLoginParams
        verificationCodeUsecase.sendPhoneCode(data.ccc, 4, data.phone)
    }

    /**
     * Needs unionId and openId, which the EVENT_THIRD_PARTY_BIND_PHONE handler copies in, plus the
     * phone, ccc and code the user has entered.
     */
    fun requestBindPhone() {
        val data = mLoginParams
        loginUsecase.wechatBindPhone(data.phone, data.ccc, data.code, data.unionId, data.openId)
    }

    /**
     * Reads the phone number once, at call time, so later edits to mLoginParams do not change the
     * request already started.
     */
    fun requestCheckPhoneExists() {
        val phone = mLoginParams.phone

        // A thrown error becomes a toast only when it has a message. The result counts as existing
        // only when exist is exactly true. Both false and null send the user on to the verify-code
        // screen.
        viewModelScope.launch {
            signUpUsecase.checkPhoneExist(phone)
                .catch { it.message?.let { message -> showToast(message) } }
                .next { isExist ->
                    if (isExist.exist == true) {
                        showToast(context.getString(R.string.login_register_phone_number_exist))
                    } else {
                        _navToVerifySmsCode.trySend(Unit)
                    }
                }
        }
    }

    /**
     * This is the email version of requestCheckPhoneExists, with the same null handling. A
     * non-existing address also leads to navToVerifySmsCode.
     */
    fun requestCheckMailExists() {
        val email = mLoginParams.email

        viewModelScope.launch {
            signUpUsecase.checkMailExist(email)
                .catch { it.message?.let { message -> showToast(message) } }
                .next { isExist ->
                    if (isExist.exist == true) {
                        showToast(context.getString(R.string.login_user_email_exist))
                    } else {
                        _navToVerifySmsCode.trySend(Unit)
                    }
                }
        }
    }

    /**
     * Sends the request without waiting. Success arrives as EVENT_PHONE_LOGIN_OK and failure as
     * EVENT_PHONE_LOGIN_FAIL.
     */
    fun phonePswLogin(ccc: String, phone: String, psw: String) {
        loginUsecase.phonePswLogin(ccc, phone, psw)
    }

    /**
     * A conflated channel keeps only the latest value not yet delivered. If show and hide are sent
     * before the UI collects, only the last one is seen. receiveAsFlow hands each value to a
     * single collector.
     */
    private val _showLoadingEvent = Channel<LoginData>(Channel.CONFLATED)
    val showLoadingEvent = _showLoadingEvent.receiveAsFlow()

    /**
     * A StateFlow keeps the last enable state for screens that start collecting later. The initial
     * Loading value means no button state has been set yet.
     */
    private val _btnEnable = MutableStateFlow<LoginData>(LoginData.Loading)
    val btnEnable: StateFlow<LoginData> = _btnEnable

    /**
     * Left internal so code outside this class in the module can send toasts too. Because it is
     * conflated, a second toast sent before the first is collected replaces it.
     */
    internal val _showToast = Channel<String>(Channel.CONFLATED)
    val showToast = _showToast.receiveAsFlow()

    /**
     * The state flows below start at LoginData.Loading and are replaced by the matching LoginData
     * mode through the setters.
     */
    private val _loginType = MutableStateFlow<LoginData>(LoginData.Loading)
    val loginType: StateFlow<LoginData> = _loginType

    private val _inPutType = MutableStateFlow<LoginData>(LoginData.Loading)
    val inPutType: StateFlow<LoginData> = _inPutType

    private val _signUpType = MutableStateFlow<LoginData>(LoginData.Loading)
    val signUpType: StateFlow<LoginData> = _signUpType

    /**
     * Emitted when EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK arrives without a LoginInfo payload.
     */
    private val _navigationToReLoginAction = Channel<Unit>(Channel.CONFLATED)
    val navigationToReLoginAction = _navigationToReLoginAction.receiveAsFlow()

    private val _navigationToLoginAction = Channel<Unit>(Channel.CONFLATED)
    val navigationToLoginAction = _navigationToLoginAction.receiveAsFlow()

    /**
     * The Boolean carries only_need_set_password from the login response. It is false after a code
     * check, and false is also the default of navToSetPassword.
     */
    private val _navigationToSetPsw = Channel<Boolean>(Channel.CONFLATED)
    val navigationToSetPsw = _navigationToSetPsw.receiveAsFlow()
    /**
     * Carries either "COMPANY_FROM_REGISTER" or "COMPANY_FROM_LOGIN", so the company screen knows
     * which flow led to it.
     */
    private val _navigationToCompanySelect = Channel<String>(Channel.CONFLATED)
    val navigationToCompanySelect = _navigationToCompanySelect.receiveAsFlow()
    private val _navToCreateOrJoinCompany = Channel<CompanyAndAccountCreateData>(Channel.CONFLATED)
    val navToCreateOrJoinCompany = _navToCreateOrJoinCompany.receiveAsFlow()

    private val _navToCompanyApplyStatus = Channel<ApplyJoinCompanyResult>(Channel.CONFLATED)
    val navToCompanyApplyStatus = _navToCompanyApplyStatus.receiveAsFlow()

    /**
     * Left internal because two paths send to it: the Flow-based existence checks and the
     * EVENT_CHECK_PHONE_EXISTS_OK handler.
     */
    internal val _navToVerifySmsCode = Channel<Unit>(Channel.CONFLATED)
    val navToVerifySmsCode = _navToVerifySmsCode.receiveAsFlow()

    /**
     * Signals a failed code or login so the UI can reset its code input. Several failure handlers
     * send it, including the final token-exchange failure.
     */
    private val _vCodeCheckError = Channel<Unit>(Channel.CONFLATED)
    val vCodeCheckError = _vCodeCheckError.receiveAsFlow()

    /**
     * Sent once the token exchange succeeds and DataCenter says the user can go straight to the
     * main screen.
     */
    private val _closeLoginEvent = Channel<Unit>(Channel.CONFLATED)
    val closeLoginEvent = _closeLoginEvent.receiveAsFlow()

    private val _resetErrorEvent = Channel<Unit>(Channel.CONFLATED)
    val resetErrorEvent = _resetErrorEvent.receiveAsFlow()

    private val _showBindPhone = Channel<Unit>(Channel.CONFLATED)
    val showBindPhone = _showBindPhone.receiveAsFlow()

    private val _showBindPhoneVerify = Channel<Unit>(Channel.CONFLATED)
    val showBindPhoneVerify = _showBindPhoneVerify.receiveAsFlow()

    /**
     * Lets the UI clear error state shown earlier by sending a one-shot reset event.
     */
    fun resetLoginError() {
        _resetErrorEvent.trySend(Unit)
    }

    /**
     * Read only by loadConfig. It is meant to hold a ChangeType value.
     */
    var changeType: Int? = null
    /**
     * Moves from Loading to CountryMode on a non-empty list, or to ErrorMode on failure.
     * changeCountry depends on it being CountryMode.
     */
    private val _countryInfo = MutableStateFlow<LoginData>(LoginData.Loading)
    val countryInfo: StateFlow<LoginData> = _countryInfo

    private val _langInfo = MutableStateFlow<LoginData>(LoginData.Loading)
    val langInfo: StateFlow<LoginData> = _langInfo


    /**
     * Holds the entry chosen through changeLang. selectCountryInfo is the same for changeCountry.
     */
    private val _selectLangInfo = MutableStateFlow<LoginData>(LoginData.Loading)
    val selectLangInfo: StateFlow<LoginData> = _selectLangInfo

    private val _selectCountryInfo = MutableStateFlow<LoginData>(LoginData.Loading)
    val selectCountryInfo: StateFlow<LoginData> = _selectCountryInfo

    /**
     * Carries both the success response and, on failure, a response built from an error message.
     * The UI reads one stream for both outcomes.
     */
    private val _checkAppidResponse = Channel<GetAppIDBySlugResp>(Channel.CONFLATED)
    val checkAppidResponse = _checkAppidResponse.receiveAsFlow()

    /**
     * Set only by setLoginType. It is read in the quick-login failure handler to pick the
     * analytics login_type.
     */
    var loginTypeValue: Int? = null
    /**
     * Stays empty until EVENT_GET_APPID_BY_SLUG_SUCCESS stores the company id. All four
     * third-party login calls send whatever value it has at that moment.
     */
    var companyIdFromSlug: String = ""
    /**
     * Set by callers. If it equals SMSType.SMS_REGISTER when the token exchange succeeds, company
     * selection is opened as "COMPANY_FROM_REGISTER".
     */
    var smsType: Int? = null

    // 第三方登录类型：1 飞书，2 企业微信，3 钉钉
    var thirdPartyLoginCode: Int = 1

    /**
     * Sent only by isProtocolAgree when the main protocol has not been accepted.
     */
    private val _protocolNotAgree = Channel<Unit>(Channel.CONFLATED)
    val protocolNotAgree = _protocolNotAgree.receiveAsFlow()

    /**
     * Three separate flags, one for each screen. Accepting on one screen does not mark the others
     * as accepted.
     */
    var isAgreeProtocol = false
    var isEmailAgreeProtocol = false
    var isSignUpAgreeProtocol = false

    /**
     * Records acceptance first, so a following isProtocolAgree call returns true. It then notifies
     * the UI through protocolAgree.
     */
    fun protocolAgree() {
        isAgreeProtocol = true
        _protocolAgree.trySend(Unit)
    }

    fun emailProtocolAgree() {
        isEmailAgreeProtocol = true
        _emailProtocolAgree.trySend(Unit)
    }

    fun signUpProtocolAgree() {
        isSignUpAgreeProtocol = true
        _signUpProtocolAgree.trySend(Unit)
    }

    /**
     * Only reports the flag. Unlike isProtocolAgree, it emits no event when the value is false.
     */
    fun isEmailProtocolAgree(): Boolean {
        return isEmailAgreeProtocol
    }

    /**
     * The outcome arrives as EVENT_MAIL_LOGIN_OK or EVENT_MAIL_LOGIN_FAIL.
     */
    fun emailPswLogin(mail: String, psw: String) {
        loginUsecase.emailPswLogin(mail, psw)
    }

    /**
     * Logs in with the code in mLoginParams.code. The phone path also needs ccc. Results arrive as
     * EVENT_QUICK_LOGIN_* or EVENT_MAIL_QUICK_LOGIN_*.
     */
    fun smsLogin(isPhone: Boolean) {
        val data = mLoginParams
        if (isPhone) {
            loginUsecase.quickLogin(data.phone, data.code, data.ccc)
        } else {
            loginUsecase.mailQuickLogin(data.email, data.code)
        }
    }

    /**
     * Does nothing when no code has been entered. Otherwise it passes the fixed vcType 3 to
     * checkVCCode, which chooses the phone or mail check by matching VCType constants.
     */
    fun checkSignUpPhoneCode() {
        val data = mLoginParams
        if (data.code.isNotEmpty()) {
            checkVCCode(3)
        }
    }

    /**
     * Same as checkSignUpPhoneCode, but with the fixed vcType 6.
     */
    fun checkSignUpMailCode() {
        val data = mLoginParams
        if (data.code.isNotEmpty()) {
            checkVCCode(6)
        }
    }

    /**
     * A step in the login chain. Its EVENT_APPLY_AI_STATE_OK result decides between leaveForm and
     * the token exchange.
     */
    fun getApplyAIState() {
        loginUsecase.getApplyAIState()
    }

    /**
     * Each failure of this call is retried from the EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL handler
     * with mLoginParams.token, until tokenRefreshRetry reaches 4.
     */
    fun createTokenByAcToken(token: String) {
        loginUsecase.createTokenByAcToken(token)
    }

    /**
     * Converts the login response with toZoneRes and hands it to URLConst. The login-success
     * handler calls it before any follow-up request in that branch.
     */
    private fun NewLoginInfoResponse.updateBaseUrl() {
        URLConst.updateBaseUrl(this.toZoneRes)
    }

    /**
     * Wraps the raw Int in InputMode. No check is made on whether the value is valid.
     */
    fun setInputType(type: Int) {
        _inPutType.value = LoginData.InputMode(type)
    }

    /**
     * Keeps the plain Int in loginTypeValue for analytics, as well as publishing it as LoginMode
     * state.
     */
    fun setLoginType(type: Int) {
        loginTypeValue = type
        _loginType.value = LoginData.LoginMode(type)
    }

    fun setSignType(type: Int) {
        _signUpType.value = LoginData.SignUpMode(type)
    }

    /**
     * Phone sign-up using the code, psw, phone, realName and ccc already stored in mLoginParams.
     * The results arrive as EVENT_REGISTER_OK or EVENT_REGISTER_FAIL.
     */
    fun signUp() {
        val data = mLoginParams
        signUpUsecase.signUp(data.code, data.psw, data.phone, data.realName, data.ccc)
    }

    /**
     * The content text is optional. Callers that hide the indicator pass only false.
     */
    fun setLoadingEvent(isLoading: Boolean, content: String? = null) {
        _showLoadingEvent.trySend(LoginData.ShowLoading(isLoading, content))
    }

    /**
     * Most handlers enable the button again after a result, because the UI disables it while a
     * request is running.
     */
    fun setButtonEnable(isEnable: Boolean) {
        _btnEnable.value = LoginData.BtnEnable(isEnable)
    }

    /**
     * trySend on a conflated channel does not suspend. It can therefore be called from event
     * callbacks and from Flow operators.
     */
    internal fun showToast(msg: String) {
        _showToast.trySend(msg)
    }


    /**
     * The shared form state of the whole login flow. Request methods read it when they are called,
     * so the UI must fill phone, email, ccc, code, psw and type first. Event handlers write id,
     * token, unionId and openId into it, and the change methods write ccc and lang.
     */
    var mLoginParams: LoginData.LoginParams = LoginData.LoginParams()

    /**
     * Unregisters this instance for each event that init registered, so the controller stops
     * calling a cleared ViewModel. Any event added in init needs a matching removal here.
     */
    override fun onCleared() {
        super.onCleared()
        XApp.self().eventController.apply {
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_QUERY_ZONE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_QUERY_ZONE_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_LOGIN_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_LOGIN_FAIL)

            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SEND_MAIL_CODE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SEND_MAIL_CODE_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CHECK_MAIL_CODE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CHECK_MAIL_CODE_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_QUICK_LOGIN_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_QUICK_LOGIN_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_MAIL_QUICK_LOGIN_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_MAIL_QUICK_LOGIN_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_RESET_PASSWORD_BY_MAI_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_RESET_PASSWORD_BY_MAI_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SIGN_UP_BY_MAI_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SIGN_UP_BY_MAI_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_PHONE_LOGIN_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_PHONE_LOGIN_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_MAIL_LOGIN_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_MAIL_LOGIN_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_LANG_LIST_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_LANG_LIST_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_COUNTRY_LIST_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_COUNTRY_LIST_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SET_REAL_NAME_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SET_REAL_NAME_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SET_PASSWORD_BY_MAIL_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SET_PASSWORD_BY_MAIL_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL)

            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CHECK_CODE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CHECK_CODE_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SEND_RESET_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SEND_RESET_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_REGISTER_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_REGISTER_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SEND_CODE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SEND_CODE_FAIL)

            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_APPID_BY_SLUG_SUCCESS)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_APPID_BY_SLUG_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_FEISHU_LOGIN_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_WECHAT_CODE_RESULT)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_DINGDING_CODE_RESULT)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_WORK_WECHAT_CODE_RESULT)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_THIRD_PARTY_BIND_PHONE)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_SCAN_QRCODE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CHECK_PHONE_EXISTS_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_CHECK_PHONE_EXISTS_FAIL)

            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_POSITION_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_GET_POSITION_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_APPLY_AI_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_APPLY_AI_FAIL)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_APPLY_AI_STATE_OK)
            removeUIEvent(this@LoginViewModel, EventConst.EVENT_APPLY_AI_STATE_FAIL)
        }
    }


    /**
     * Called by the event controller for each registered event. msg.what chooses the branch, and
     * msg.obj is checked with as? before use. A payload of the wrong type makes several branches
     * return early, and some of them do so without hiding the loading indicator.
     */
    override fun handleUIEvent(msg: Message?) {
        msg ?: return
        // Shared by the branches that assign it. Some branches declare their own local errMsg
        // instead, which hides this one.
        var errMsg: String?
        when (msg.what) {
            // A failed quick login, by phone or mail, stops loading, enables the button again and
            // signals a code error. A server message is shown only when the payload is a String.
            EventConst.EVENT_QUICK_LOGIN_FAIL, EventConst.EVENT_MAIL_QUICK_LOGIN_FAIL -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                _vCodeCheckError.trySend(Unit)

                val errMsg = msg.obj as? String
                if (errMsg != null) {
                    showToast(errMsg)
                }
                // The login_type tag comes from loginTypeValue. For example,
                // setLoginType(LoginType.PSW) gives "phone-passwd", and a value that was never set
                // gives "unknown". err_msg is empty when no message arrived.
                AnalyticsHelper.trackEvent(
                    "user_login_failed", mapOf(
                        Pair(
                            "login_type", when (loginTypeValue) {
                                LoginType.SMS -> "sms-code"
                                LoginType.PSW -> "phone-passwd"
                                LoginType.EMAIL -> "email-passwd"
                                else -> "unknown"
                            }
                        ),
                        Pair("err_msg", errMsg ?: "")
                    )
                )
            }

            // The registration failure falls back to the register_failed string when there is no
            // String payload. The register_type tag is "phone" for EVENT_REGISTER_FAIL and "email"
            // for the mail sign-up failure.
            EventConst.EVENT_REGISTER_FAIL, EventConst.EVENT_SIGN_UP_BY_MAI_FAIL -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                val errMsg = (msg.obj as? String) ?: context.getString(R.string.register_failed)
                showToast(errMsg)
                val registerType = if (msg.what == EventConst.EVENT_REGISTER_FAIL) {
                    "phone"
                } else {
                    "email"
                }
                AnalyticsHelper.trackEvent(
                    "user_register_failed", mapOf(
                        Pair("register_type", registerType),
                        Pair("err_msg", errMsg)
                    )
                )
            }

            // A successful phone registration is tracked and then goes straight to company
            // selection from the register flow.
            EventConst.EVENT_REGISTER_OK -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                showToast(context.getString(R.string.register_login))

                // This branch is entered only for EVENT_REGISTER_OK, so the tag recorded here is
                // "phone".
                val registerType = if (msg.what == EventConst.EVENT_REGISTER_OK) {
                    "phone"
                } else {
                    "email"
                }
                AnalyticsHelper.trackEvent("user_register_success", mapOf(Pair("register_type", registerType)))

                _navigationToCompanySelect.trySend("COMPANY_FROM_REGISTER")
            }

            // The last step of the login chain. A LoginInfo payload gives the user id and access
            // token and clears the retry counter.
            EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                // Reset here so the next token exchange starts again with a full set of retries.
                tokenRefreshRetry = 0

                val loginInfo = (msg.obj as? LoginInfo)
                if (loginInfo != null) {
                    // A missing user_info or id is stored as an empty string rather than null.
                    loginInfo.user_info?.id.let {
                        mLoginParams.id = it ?: ""
                    }

                    mLoginParams.token = loginInfo.access_token

                    LoginEngine.getInstance().newCustomerSwitch()
                    // DataCenter decides from the LoginInfo whether the user goes to the main
                    // screen. If not, company selection opens, labelled as register or login
                    // according to smsType.
                    if (DataCenter.getInstance().canToMain(loginInfo)) {
                        _closeLoginEvent.trySend(Unit)
                    } else {
                        _navigationToCompanySelect.trySend(if (smsType == SMSType.SMS_REGISTER) "COMPANY_FROM_REGISTER" else "COMPANY_FROM_LOGIN")
                    }
                } else {
                    // A success event without LoginInfo is treated as needing a fresh login.
                    _navigationToReLoginAction.trySend(Unit)
                }
            }

            // The shared success path for every credential login and for mail sign-up. It stores
            // the user id and token, then either asks for the missing account details or continues
            // the login chain.
            EventConst.EVENT_QUICK_LOGIN_OK,
            EventConst.EVENT_MAIL_QUICK_LOGIN_OK,
            EventConst.EVENT_SIGN_UP_BY_MAI_OK,
            EventConst.EVENT_PHONE_LOGIN_OK,
            EventConst.EVENT_MAIL_LOGIN_OK -> {
                // Only a NewLoginInfoResponse payload is handled. Any other type makes the handler
                // return early.
                val data = msg.obj as? NewLoginInfoResponse ?: return

                mLoginParams.id = data.user_id
                mLoginParams.token = data.token

                // Runs before the branch below, so getApplyAIState or the set-password screen
                // follows the base URL update.
                data.updateBaseUrl()
                // Either flag sends the user to the set-password screen. The Boolean sent tells
                // that screen whether only the password is missing.
                if (data.only_need_set_password || data.need_set_real_name) {
                    // 需要设置密码或真实姓名
                    setLoadingEvent(false)
                    setButtonEnable(true)

                    mLoginParams.inputType = InputType.INPUT_TYPE_UNKNOWN
                    // Only EVENT_QUICK_LOGIN_OK becomes SIGN_UP_PHONE. Every other event in this
                    // group, including phone password login, becomes SIGN_UP_EMAIL.
                    mLoginParams.signUpType = if (msg.what == EventConst.EVENT_QUICK_LOGIN_OK) {
                        SignUpType.SIGN_UP_PHONE
                    } else {
                        SignUpType.SIGN_UP_EMAIL
                    }

                    _navigationToSetPsw.trySend(data.only_need_set_password)

                    val registerType = if (msg.what == EventConst.EVENT_QUICK_LOGIN_OK) {
                        "phone"
                    } else {
                        "email"
                    }
                    AnalyticsHelper.trackEvent("user_register_success", mapOf(Pair("register_type", registerType)))
                } else {
                    // The token is saved in DataCenter before the AI apply state is requested. The
                    // result arrives as EVENT_APPLY_AI_STATE_OK or EVENT_APPLY_AI_STATE_FAIL.
                    DataCenter.getInstance().setToken(data.token)
                    getApplyAIState()
                }
            }

            // Stores the company id for the third-party login calls, and saves the response
            // through ThirdPartyLoginManager before the UI receives it.
            EventConst.EVENT_GET_APPID_BY_SLUG_SUCCESS -> {
                setLoadingEvent(false)

                val mlResponse = msg.obj as? GetAppIDBySlugResp ?: return
                companyIdFromSlug = mlResponse.company_id
                ThirdPartyLoginManager.saveLoginInfo(mlResponse)
                _checkAppidResponse.trySend(mlResponse)
            }

            // The payload must be an Int code. Any other payload returns after the loading
            // indicator has been hidden.
            EventConst.EVENT_GET_APPID_BY_SLUG_FAIL -> {
                setLoadingEvent(false)

                val mlCode = msg.obj as? Int ?: return

                // Only two codes have their own message. Code 62370 picks its text from
                // thirdPartyLoginCode, with a generic text for values other than 1, 2 and 3. Every
                // other code gives an empty message.
                val errorMsg = when (mlCode) {
                    62024 -> {
                        context.getString(R.string.slug_error_unqualified)
                    }
                    62370 -> {
                        when (thirdPartyLoginCode) {
                            1 -> {
                                context.getString(R.string.company_not_support_feishu)
                            }
                            2 -> {
                                context.getString(R.string.company_not_support_work_wechat)
                            }
                            3 -> {
                                context.getString(R.string.company_not_support_dingding)
                            }
                            else -> {
                                context.getString(R.string.company_not_support_third_login)
                            }
                        }
                    }
                    else -> ""
                }
                // Wraps the message in a response object so the failure travels on the same stream
                // as a success.
                _checkAppidResponse.trySend(GetAppIDBySlugResp(errorMsg))
            }

            EventConst.EVENT_SCAN_QRCODE_OK -> {
                val gunParams = msg.obj as? String ?: return
                val gunUrl = if (!gunParams.startsWith("http")) {
                    "https://$gunParams"
                } else {
                    gunParams
                }

                val uri = Uri.parse(gunUrl)
                // For example, scanned text ending in "?slug=abc" sends "abc" to scanSlugResult
                // and starts getAppIdBySlug("abc"). Text without a slug parameter does nothing.
                uri.getQueryParameter("slug")?.let { companySlug ->
                    _scanSlugResult.trySend(companySlug)
                    getAppIdBySlug(companySlug)
                }
            }

            // After a phone code passes the check, both sign-up and reset lead to the full
            // set-password screen (false). Any other mLoginParams.type only stops loading.
            EventConst.EVENT_CHECK_CODE_OK -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                when (mLoginParams.type) {
                    ApiVCType.API_VC_SIGN_UP -> {
                        _navigationToSetPsw.trySend(false)
                    }

                    ApiVCType.API_VC_RESET -> {
                        _navigationToSetPsw.trySend(false)
                    }

                    else -> {}
                }
            }

            // The language state is updated only when the response has a non-null lang_list.
            // Otherwise it keeps its previous value.
            EventConst.EVENT_GET_LANG_LIST_OK -> {
                setLoadingEvent(false)
                val info = (msg.obj as? LangResponse) ?: return
                info.lang_list?.let {
                    _langInfo.value = LoginData.LangMode(it)
                }
            }

            // The state is set to ErrorMode before the toast. A payload that is not a String still
            // leaves langInfo in ErrorMode.
            EventConst.EVENT_GET_LANG_LIST_FAIL -> {
                setLoadingEvent(false)
                _langInfo.value =LoginData.ErrorMode()
            errMsg = (msg.obj as? String) ?: return
                showToast(errMsg)
            }

            // A failed phone code check falls back to the veri_code_incorrect_retry string when
            // the server gives no message.
            EventConst.EVENT_CHECK_CODE_FAIL -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                _vCodeCheckError.trySend(Unit)
                errMsg = (msg.obj as? String)
                if (errMsg != null) {
                    showToast(errMsg)
                } else {
                    errMsg = context.getString(R.string.veri_code_incorrect_retry)
                    showToast(errMsg)
                }
            }

            // The mail version of EVENT_CHECK_CODE_OK, with the same type-based navigation.
            EventConst.EVENT_CHECK_MAIL_CODE_OK -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                when (mLoginParams.type) {
                    ApiVCType.API_VC_SIGN_UP -> {
                        _navigationToSetPsw.trySend(false)
                    }

                    ApiVCType.API_VC_RESET -> {
                        _navigationToSetPsw.trySend(false)
                    }

                    else -> {}
                }
            }

            // A failed mail code check shows the server message only when it is a String.
            EventConst.EVENT_CHECK_MAIL_CODE_FAIL -> {
                _vCodeCheckError.trySend(Unit)
                setLoadingEvent(false)
                setButtonEnable(true)
                _vCodeCheckError.trySend(Unit)
                errMsg = (msg.obj as? String) ?: return
                showToast(errMsg)
            }

            // A null or empty country list leaves countryInfo unchanged. It stays Loading if no
            // list had arrived before.
            EventConst.EVENT_GET_COUNTRY_LIST_OK -> {
                setLoadingEvent(false)
                val info = (msg.obj as? CountryListResponse) ?: return
                info.country_calling_codes?.let {
                    if (it.isNotEmpty()) {
                        _countryInfo.value = LoginData.CountryMode(it)
                    }
                }
            }

            // Like the language failure, the state becomes ErrorMode even when no message can be
            // shown.
            EventConst.EVENT_GET_COUNTRY_LIST_FAIL -> {
                setLoadingEvent(false)
                _countryInfo.value =LoginData.ErrorMode()
                errMsg = (msg.obj as? String) ?: return
                showToast(errMsg)
            }

            // A failed password login falls back to the login_account_password_error string.
            EventConst.EVENT_PHONE_LOGIN_FAIL,
            EventConst.EVENT_MAIL_LOGIN_FAIL -> {
                errMsg = (msg.obj as? String)
                if (errMsg != null) {
                    showToast(errMsg)
                }else {
                    errMsg = context.getString(R.string.login_account_password_error)
                    showToast(errMsg)
                }

                setLoadingEvent(false)
                setButtonEnable(true)
            }

            // Counts consecutive failures of the token exchange. Failures 1 to 3 call
            // createTokenByAcToken again with mLoginParams.token. The 4th failure stops, resets
            // the counter to 0 and reports the error, which allows four attempts in total.
            EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL -> {
                tokenRefreshRetry++

                if (tokenRefreshRetry == 4) {
                    setLoadingEvent(false)
                    setButtonEnable(true)
                    tokenRefreshRetry = 0
                    _vCodeCheckError.trySend(Unit)
                    errMsg = (msg.obj as? String)
                    if (errMsg != null) {
                        showToast(errMsg)
                    } else {
                        errMsg = context.getString(R.string.login_failed_retry)
                        showToast(errMsg)
                    }
                } else {
                    createTokenByAcToken(mLoginParams.token)
                }
            }

            // The status is stored in DataCenter first. Then 0 and 1 go to leaveForm as "0" and
            // "1", and any other status continues to the token exchange.
            EventConst.EVENT_APPLY_AI_STATE_OK -> {
                val status = msg.obj as? Int ?: return
                setLoadingEvent(false)
                setButtonEnable(true)
                DataCenter.getInstance().setApplyAIStatus(status)
                when (status) {
                    0 -> {
                        _leaveForm.trySend("0")
                    }
                    1 -> {
                        _leaveForm.trySend("1")
                    }
                    else -> {
                        createTokenByAcToken(mLoginParams.token)
                    }
                }
            }

            // A failure to read the AI apply state shows a generic retry message. The token
            // exchange is not started.
            EventConst.EVENT_APPLY_AI_STATE_FAIL -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                showToast(context.getString(R.string.login_failed_retry))
            }

            // After a successful password reset, by phone or mail, the user returns to the login
            // screen.
            EventConst.EVENT_SEND_RESET_OK,
            EventConst.EVENT_RESET_PASSWORD_BY_MAI_OK -> {
                // 重置密码
                showToast(context.getString(R.string.pwd_reset))

                setLoadingEvent(false)
                setButtonEnable(true)
                _navigationToLoginAction.trySend(Unit)
            }

            // Shows the generic reset-failed toast first, then the server message when there is
            // one. Because the channel is conflated, the second toast replaces the first if the
            // first has not been collected yet.
            EventConst.EVENT_SEND_RESET_FAIL,
            EventConst.EVENT_RESET_PASSWORD_BY_MAI_FAIL -> {
                showToast(context.getString(R.string.pwe_reset_faile))

                setLoadingEvent(false)
                setButtonEnable(true)

                errMsg = (msg.obj as? String)
                if (errMsg == null) {
                    return
                }

                showToast(errMsg)
            }

            // A code was sent. This branch does not touch the loading indicator or the button.
            EventConst.EVENT_SEND_CODE_OK,
            EventConst.EVENT_SEND_MAIL_CODE_OK -> {
                errMsg = context.getString(R.string.veri_sent_suc)
                showToast(errMsg)
            }

            // A failed send shows only a String message from the server. There is no fallback
            // text.
            EventConst.EVENT_SEND_CODE_FAIL,
            EventConst.EVENT_SEND_MAIL_CODE_FAIL -> {
                errMsg = (msg.obj as? String)
                if (errMsg != null) {
                    showToast(errMsg)
                }
            }

            // The failure of the set-real-name and set-password-by-mail requests from setUserName
            // and setUserNameAndPsw.
            EventConst.EVENT_SET_REAL_NAME_FAIL,
            EventConst.EVENT_SET_PASSWORD_BY_MAIL_FAIL -> {
                setLoadingEvent(false)
                setButtonEnable(true)

                errMsg = (msg.obj as? String)
                if (errMsg != null) {
                    showToast(errMsg)
                }
            }

            // Setting the password succeeded, so the user goes back to the login screen.
            EventConst.EVENT_SET_PASSWORD_BY_MAIL_OK -> {
                setLoadingEvent(false)
                setButtonEnable(true)
                _navigationToLoginAction.trySend(Unit)
            }

            // Saves the token held since login and emits leaveForm "0", the same signal as apply
            // status 0.
            EventConst.EVENT_SET_REAL_NAME_OK -> {
                DataCenter.getInstance().setToken(mLoginParams.token)
                _leaveForm.trySend("0")
            }

            // The event-driven version of requestCheckPhoneExists. A payload that is not a Boolean
            // only hides the loading indicator.
            EventConst.EVENT_CHECK_PHONE_EXISTS_OK -> {
                setLoadingEvent(false)
                val isUserExists = msg.obj as? Boolean
                if (isUserExists != null) {
                    if (isUserExists) {
                        showToast(context.getString(R.string.login_register_phone_number_exist))
                    } else {
                        _navToVerifySmsCode.trySend(Unit)
                    }
                }
            }

            EventConst.EVENT_CHECK_PHONE_EXISTS_FAIL -> {
                setLoadingEvent(false)
            }

            // Tracks the failure as login_type "feishu" and shows the generic retry message by
            // sending to _showToast directly.
            EventConst.EVENT_FEISHU_LOGIN_FAIL -> {
                setLoadingEvent(false)
                AnalyticsHelper.trackEvent("user_login_failed", mapOf(Pair("login_type", "feishu")))
                _showToast.trySend(context.getString(R.string.login_failed_retry))
            }

            // The third-party account needs a phone. unionId and openId are kept for
            // requestBindPhone before the bind-phone UI is opened.
            EventConst.EVENT_THIRD_PARTY_BIND_PHONE -> {
                setLoadingEvent(false)
                val info = msg.obj as? FeishuLoginResp ?: return
                mLoginParams.unionId = info.unionId
                mLoginParams.openId = info.openid
                _showBindPhone.trySend(Unit)
            }

            // The next three branches pass an authorization code received from outside to the
            // matching login call. A non-String payload is ignored.
            EventConst.EVENT_WECHAT_CODE_RESULT -> {
                (msg.obj as? String)?.let { wechatLogin(it) }
            }

            EventConst.EVENT_DINGDING_CODE_RESULT -> {
                (msg.obj as? String)?.let { dingdingLogin(it) }
            }

            EventConst.EVENT_WORK_WECHAT_CODE_RESULT -> {
                (msg.obj as? String)?.let { workWechatLogin(it) }
            }
        }
    }

    private val _protocolAgree = Channel<Unit>(Channel.CONFLATED)
    val protocolAgree = _protocolAgree.receiveAsFlow()

    private val _emailProtocolAgree = Channel<Unit>(Channel.CONFLATED)
    val emailProtocolAgree = _emailProtocolAgree.receiveAsFlow()

    private val _signUpProtocolAgree = Channel<Unit>(Channel.CONFLATED)
    val signUpProtocolAgree = _signUpProtocolAgree.receiveAsFlow()

    /**
     * Sent when a scanned QR code contains a slug, before the appid lookup finishes.
     */
    private val _scanSlugResult = Channel<String>(Channel.CONFLATED)
    val scanSlugResult = _scanSlugResult.receiveAsFlow()

    /**
     * Carries "0" or "1", which come from the AI apply status or from a successful real-name
     * update.
     */
    private val _leaveForm = Channel<String>(Channel.CONFLATED)
    val leaveForm = _leaveForm.receiveAsFlow()
    /**
     * Counts token exchange failures. EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK and the 4th failure set it
     * back to 0.
     */
    var tokenRefreshRetry = 0

    // Registered only after every property above has been initialized
    init {
        // Each listener added here receives the events through handleUIEvent. onCleared removes
        // the same set.
        XApp.self().eventController.apply {
            addUIEventListener(EventConst.EVENT_QUERY_ZONE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_QUERY_ZONE_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_LOGIN_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_LOGIN_FAIL, this@LoginViewModel)

            addUIEventListener(EventConst.EVENT_SEND_MAIL_CODE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SEND_MAIL_CODE_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CHECK_MAIL_CODE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CHECK_MAIL_CODE_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_QUICK_LOGIN_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_QUICK_LOGIN_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_MAIL_QUICK_LOGIN_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_MAIL_QUICK_LOGIN_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_RESET_PASSWORD_BY_MAI_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_RESET_PASSWORD_BY_MAI_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SIGN_UP_BY_MAI_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SIGN_UP_BY_MAI_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_PHONE_LOGIN_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_PHONE_LOGIN_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_MAIL_LOGIN_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_MAIL_LOGIN_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_GET_LANG_LIST_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_GET_LANG_LIST_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_GET_COUNTRY_LIST_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_GET_COUNTRY_LIST_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SET_REAL_NAME_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SET_REAL_NAME_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SET_PASSWORD_BY_MAIL_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SET_PASSWORD_BY_MAIL_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL, this@LoginViewModel)

            addUIEventListener(EventConst.EVENT_CHECK_CODE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CHECK_CODE_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SEND_RESET_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SEND_RESET_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_REGISTER_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_REGISTER_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SEND_CODE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SEND_CODE_FAIL, this@LoginViewModel)

            addUIEventListener(EventConst.EVENT_GET_APPID_BY_SLUG_SUCCESS, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_GET_APPID_BY_SLUG_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_FEISHU_LOGIN_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_WECHAT_CODE_RESULT, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_DINGDING_CODE_RESULT, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_WORK_WECHAT_CODE_RESULT, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_THIRD_PARTY_BIND_PHONE, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_SCAN_QRCODE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CHECK_PHONE_EXISTS_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_CHECK_PHONE_EXISTS_FAIL, this@LoginViewModel)

            addUIEventListener(EventConst.EVENT_GET_POSITION_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_GET_POSITION_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_APPLY_AI_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_APPLY_AI_FAIL, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_APPLY_AI_STATE_OK, this@LoginViewModel)
            addUIEventListener(EventConst.EVENT_APPLY_AI_STATE_FAIL, this@LoginViewModel)
        }
    }

    /**
     * Must be called only after countryInfo holds CountryMode. While it is still Loading or
     * ErrorMode, the cast throws. The selection updates both the displayed state and
     * mLoginParams.ccc.
     */
    fun changeCountry(index: Int) {
        (_countryInfo.value as LoginData.CountryMode).data?.get(index)?.let {
            _selectCountryInfo.value = LoginData.SelectCountryMode(it)
            mLoginParams.ccc = it.ccc
        }
    }

    /**
     * Has the same precondition as changeCountry, but for langInfo being LangMode. It sets
     * mLoginParams.lang.
     */
    fun changeLang(index: Int) {
        (_langInfo.value as LoginData.LangMode).data?.get(index)?.let {
            _selectLangInfo.value = LoginData.SelectLangMode(it)
            mLoginParams.lang = it.lang
        }
    }

    /**
     * isBind is true only for the two change-password VC types. It is passed to whichever check
     * runs.
     */
    fun checkVCCode(vcType: Int) {
        val isBind = when (vcType) {
            VCType.VC_CHANGE_PHONE_PSW, VCType.VC_CHANGE_EMAIL_PSW -> true
            else -> false
        }
        // Phone types check the code with phone and ccc. Mail types check it with email. A vcType
        // in neither group starts no request.
        when (vcType) {
            VCType.VC_PHONE, VCType.VC_SIGN_UP_PHONE, VCType.VC_CHANGE_PHONE_PSW -> {
                val data = mLoginParams
                verificationCodeUsecase.checkPhoneCode(data.phone, data.type, data.code, isBind, data.ccc)
            }

            VCType.VC_CHANGE_EMAIL_PSW, VCType.VC_SIGN_UP_EMAIL -> {
                val data = mLoginParams
                verificationCodeUsecase.checkMailCode(data.email, data.code, data.type, isBind)
            }
        }
    }

    /**
     * Mail sign-up with the email and code from mLoginParams. The four empty strings fill the
     * parameters this flow does not collect.
     */
    fun signUpByEmail(name: String, password: String) {
        val data = mLoginParams
        signUpUsecase.signUpByEmail(data.email, "", "", "", "", password, data.code, name)
    }

    /**
     * Needs email, code and the new psw to be set in mLoginParams first. The outcome arrives as
     * EVENT_RESET_PASSWORD_BY_MAI_*.
     */
    fun resetPasswordByMail() {
        val data = mLoginParams
        passwordUsecase.resetPasswordByMail(data.email, data.code, data.psw)
    }

    /**
     * Unlike the mail reset, this also sends oldPsw and ccc. The outcome arrives as
     * EVENT_SEND_RESET_*.
     */
    fun resetPasswordByPhone() {
        val data = mLoginParams
        passwordUsecase.resetPasswordByPhone(data.phone, data.code, data.oldPsw, data.psw, data.ccc)
    }

    /**
     * Uses the user id stored by the login-success handler. The result arrives as
     * EVENT_SET_REAL_NAME_*.
     */
    fun setUserName(name: String) {
        val data = mLoginParams
        loginUsecase.setRealName(data.id, name)
    }

    /**
     * Sets the name and the password in one request, under the same stored user id.
     */
    fun setUserNameAndPsw(name: String, password: String) {
        val data = mLoginParams
        loginUsecase.setRealNameAndPsw(data.id, name, password)
    }

    /**
     * Sends the stored id and psw with a null name. The loading indicator is hidden on both the
     * error path and the success path, and success returns the user to the login screen.
     */
    fun setUserPassword() {
        setLoadingEvent(true)
        val id = mLoginParams.id
        val password = mLoginParams.psw

        viewModelScope.launch {
            loginUsecase.onlySetUserPassword(NewLoginRequest.SetRealNameReq(id, null, password))
                .catch {
                    setLoadingEvent(false)
                    it.message?.let { message -> showToast(message) }
                }
                .next {
                    setLoadingEvent(false)
                    _navigationToLoginAction.trySend(Unit)
                }
        }
    }

    /**
     * Shows loading and starts the lookup for the platform chosen by thirdPartyLoginCode. The
     * answer arrives as EVENT_GET_APPID_BY_SLUG_*.
     */
    fun getAppIdBySlug(slug: String) {
        setLoadingEvent(true)
        feishuLoginUsecase.getAppIdBySlug(slug, thirdPartyLoginCode)
    }

    /**
     * Needs companyIdFromSlug to be set by a successful slug lookup first. Otherwise the empty
     * initial value is sent.
     */
    fun feishuLogin(code: String) {
        setLoadingEvent(true)
        feishuLoginUsecase.feishuLogin(companyIdFromSlug, code)
    }

    /**
     * The same company-id precondition applies here and in workWechatLogin and wechatLogin.
     */
    fun dingdingLogin(code: String) {
        setLoadingEvent(true)
        feishuLoginUsecase.dingdingLogin(companyIdFromSlug, code)
    }

    fun workWechatLogin(code: String) {
        setLoadingEvent(true)
        feishuLoginUsecase.workWechatLogin(companyIdFromSlug, code)
    }

    fun wechatLogin(code: String) {
        setLoadingEvent(true)
        feishuLoginUsecase.wechatLogin(companyIdFromSlug, code)
    }

    /**
     * Emits protocolNotAgree each time it is called while the protocol has not been accepted, so
     * the UI can prompt the user before going on.
     */
    fun isProtocolAgree(): Boolean {
        if (!isAgreeProtocol) {
            _protocolNotAgree.trySend(Unit)
        }

        return isAgreeProtocol
    }

    /**
     * Only reports the flag and emits nothing.
     */
    fun isSignUpProtocolAgree(): Boolean {
        return isSignUpAgreeProtocol
    }

    /**
     * A null argument is treated as false, which opens the full set-password screen.
     */
    fun navToSetPassword(onlySetPassword: Boolean? = false) {
        _navigationToSetPsw.trySend(onlySetPassword ?: false)
    }
}
