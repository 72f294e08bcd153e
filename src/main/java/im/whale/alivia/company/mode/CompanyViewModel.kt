/*
 * Drives the company onboarding screens. It loads country, city and province lists, checks a
 * company name and then creates a user with a new company, or creates a user who joins an existing
 * company by code or by QR company id. Results reach the UI as one-shot events through conflated
 * channels exposed as flows. Other results arrive as messages from the app-wide event controller,
 * which this class subscribes to in init and leaves in onCleared. A successful create or join
 * stores zone, uid and token through saveLoginInfo before any navigation event is sent.
 */
package im.whale.alivia.company.mode

import android.content.Context
import android.os.Message
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import dagger.hilt.android.qualifiers.ApplicationContext
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.company.bean.rsp.CompanyAreaItem
import im.whale.alivia.company.bean.rsp.CompanyAreaResp
import im.whale.alivia.company.bean.rsp.CompanyCountry
import im.whale.alivia.company.bean.rsp.CreateUserAndCompanyResp
import im.whale.alivia.company.bean.rsp.DemoCompanyListResp
import im.whale.alivia.company.bean.rsp.NewIndustryTypeResp
import im.whale.alivia.company.domain.DemoCompanyUsecase
import im.whale.alivia.company.domain.JoinCompanyUsecase
import im.whale.alivia.company.domain.NewCompanyUsecase
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.isd.common.DataCenter
import im.whale.isd.common.EventConst
import im.whale.isd.common.bean.ZoneRsp
import im.whale.isd.common.http.next
import im.whale.isd.common.model.bean.LoginInfo
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

/**
 * Takes the application context so string resources can be read without holding an Activity.
 * Implementing UIEventListener lets handleUIEvent receive the events registered in init.
 */
class CompanyViewModel @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val demoCompanyUsecase: DemoCompanyUsecase,
    private val joinCompanyUsecase: JoinCompanyUsecase,
    private val newCompanyUsecase: NewCompanyUsecase
) : ViewModel(), UIEventListener {

    /**
     * Every event channel is CONFLATED, so trySend never fails for lack of room, and a newer value
     * replaces one not yet collected. For example, sending true and then false before collection
     * leaves only false. receiveAsFlow hands each value to a single collector.
     */
    private val _showLoadingEvent = Channel<LoadingData>(Channel.CONFLATED)
    val showLoadingEvent = _showLoadingEvent.receiveAsFlow()

    private val _navigateByStatusEvent = Channel<CreateUserAndCompanyResp>(Channel.CONFLATED)
    val navigateByStatusEvent = _navigateByStatusEvent.receiveAsFlow()

    /**
     * Internal rather than private, so other code in the module can send on it directly.
     */
    internal val _navigateAfterUserCreated = Channel<CreateUserAndCompanyResp>(Channel.CONFLATED)
    val navigateAfterUserCreated = _navigateAfterUserCreated.receiveAsFlow()

    private val _navigateToLoginEvent = Channel<Unit>(Channel.CONFLATED)
    val navigateToLoginEvent = _navigateToLoginEvent.receiveAsFlow()

    internal val _showToastEvent = Channel<String>(Channel.CONFLATED)
    val showToastEvent = _showToastEvent.receiveAsFlow()

    private val _closeLoginEvent = Channel<Unit>(Channel.CONFLATED)
    val closeLoginEvent = _closeLoginEvent.receiveAsFlow()

    private val _showCodeErrorEvent = Channel<String?>(Channel.CONFLATED)
    val showCodeErrorEvent = _showCodeErrorEvent.receiveAsFlow()

    internal val _showCompanyValid = Channel<Boolean>(Channel.CONFLATED)
    val showCompanyValid = _showCompanyValid.receiveAsFlow()

    /**
     * This class only reads it, as the company details passed when joining the demo company in
     * handleUIEvent.
     */
    var newCompanyInfo: Map<String, String> = mutableMapOf()
    /**
     * Read when createUserAndInviteToCompany and requestCheckCompanyNameAndSubmit build their
     * requests, so the screen must set these fields before calling them.
     */
    var registerPhone = ""
    var registerCode = ""
    var registerCCC = ""

    /**
     * Set only by the BUSINESS_GET_BIZ_INFO_OK branch of handleUIEvent. It stays null if the
     * message carries any other type.
     */
    var industryTypeInfo: NewIndustryTypeResp? = null

    /**
     * Cached lists. getBusinessInfo reloads each one only while it is null or empty, so a repeat
     * call after success sends no area requests.
     */
    var countryResp: List<CompanyCountry>? = null
    var cityResp: List<CompanyAreaItem>? = null
    var provinceResp: List<CompanyAreaItem>? = null

    init {
        // Subscribes to eight event ids, and handleUIEvent has one branch for each of them.
        val eventController = XApp.self().eventController
        eventController.addUIEventListener(EventConst.EVENT_JOIN_COMPANY_WITH_CODE_SUCCESS, this)
        eventController.addUIEventListener(EventConst.EVENT_JOIN_COMPANY_WITH_CODE_FAIL, this)
        eventController.addUIEventListener(EventConst.EVENT_GET_DEMO_COMPANY_LIST_SUCCESS, this)
        eventController.addUIEventListener(EventConst.EVENT_GET_DEMO_COMPANY_LIST_FAIL, this)
        eventController.addUIEventListener(EventConst.EVENT_JOIN_DEMO_COMPANY_FAIL, this)
        eventController.addUIEventListener(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK, this)
        eventController.addUIEventListener(EventConst.BUSINESS_GET_BIZ_INFO_OK, this)
        eventController.addUIEventListener(EventConst.BUSINESS_GET_BIZ_INFO_FAIL, this)
    }

    /**
     * Unsubscribes from the event controller so it no longer calls into this ViewModel once it is
     * cleared.
     */
    override fun onCleared() {
        val eventController = XApp.self().eventController
        eventController.removeUIEvent(this, EventConst.EVENT_JOIN_COMPANY_WITH_CODE_SUCCESS)
        eventController.removeUIEvent(this, EventConst.EVENT_JOIN_COMPANY_WITH_CODE_FAIL)
        eventController.removeUIEvent(this, EventConst.EVENT_GET_DEMO_COMPANY_LIST_SUCCESS)
        eventController.removeUIEvent(this, EventConst.EVENT_GET_DEMO_COMPANY_LIST_FAIL)
        eventController.removeUIEvent(this, EventConst.EVENT_JOIN_DEMO_COMPANY_FAIL)
        eventController.removeUIEvent(this, EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK)
        eventController.removeUIEvent(this, EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL)
        eventController.removeUIEvent(this, EventConst.BUSINESS_GET_BIZ_INFO_OK)
        eventController.removeUIEvent(this, EventConst.BUSINESS_GET_BIZ_INFO_FAIL)
        super.onCleared()
    }

    fun getBusinessInfo() {
        // No result is read here. industryTypeInfo is filled later by handleUIEvent.
        newCompanyUsecase.getNewBusinessInfo()
        if (countryResp.isNullOrEmpty()) {
            viewModelScope.launch {
                // Countries load without a loading indicator, and null entries are dropped before
                // caching.
                newCompanyUsecase.loadCountries().next {
                    countryResp = it?.filterNotNull()
                }
            }
        }
        // Both lists reload if either one is missing. zip waits for the first city emission and
        // the first province emission, and only then caches both lists and clears loading.
        if(cityResp.isNullOrEmpty() || provinceResp.isNullOrEmpty()) {
            setLoadingEvent(true)
            viewModelScope.launch {
                newCompanyUsecase.loadChineseCities()
                    .zip(newCompanyUsecase.loadChineseProvinces()) { cities, provinces ->
                        cities to provinces
                    }
                    .next {
                        cityResp = it.first.filterNotNull()
                        provinceResp = it.second.filterNotNull()
                        setLoadingEvent(false)
                    }
            }
         }
    }

    /**
     * Loading is switched on when this method is called, not when the flow is collected. It is
     * switched off here only on failure, so on success the collector must switch it off. catch
     * swallows the error, so a failed flow simply completes without a value.
     */
    fun requestCountryArea(code: String): Flow<CompanyAreaResp?> {
        setLoadingEvent(true)
        return newCompanyUsecase.loadCountryAreas(code).catch {
            setLoadingEvent(false)
        }
    }

    fun joinCompanyWithQRCode(companyId: String) {
        // Passes an empty code together with the scanned company id. joinCompanyWithCode does the
        // reverse.
        setLoadingEvent(true, context.getString(R.string.loading_text))
        createUserAndInviteToCompany("", companyId)
    }

    fun joinCompanyWithCode(code: String) {
        setLoadingEvent(true, context.getString(R.string.loading_text))
        createUserAndInviteToCompany(code, "")
    }

    fun setLoadingEvent(needLoading: Boolean, content: String = "") {
        _showLoadingEvent.trySend(LoadingData(needLoading, content))
    }

    fun navigateByStatus(resp: CreateUserAndCompanyResp) {
        _navigateByStatusEvent.trySend(resp)
    }

    fun backToLoginOrSelfCenter() {
        _navigateToLoginEvent.trySend(Unit)
    }

    fun showCodeError(errMsg: String?) {
        _showCodeErrorEvent.trySend(errMsg)
    }

    /**
     * Loading is already on when this is reached from requestCheckCompanyNameAndSubmit, and both
     * branches switch it off. Login info is saved before navigateAfterUserCreated fires, so the
     * next screen sees the new uid, token and base URL.
     */
    internal fun requestCreateUserAndCompany(req: NewLoginRequest.CreateUserAndCompanyReq) {
        viewModelScope.launch {
            newCompanyUsecase.createUserAndCompany(req).catch {
                setLoadingEvent(false)
                _showToastEvent.trySend(context.getString(R.string.submit_failed))
            }.next { resp ->
                setLoadingEvent(false)
                saveLoginInfo(resp)
                _navigateAfterUserCreated.trySend(resp)
            }
        }
    }

    fun createUserAndInviteToCompany(code: String, companyId: String) {
        setLoadingEvent(true, context.getString(R.string.loading_text))
        viewModelScope.launch {
            // The request combines the stored register fields, the current DataCenter token, and
            // the code or company id.
            joinCompanyUsecase.createUserAndInviteToCompany(
                NewLoginRequest.CreateUserAndInviteReq(
                    registerPhone,
                    registerCCC,
                    registerCode,
                    DataCenter.getInstance().getToken(),
                    code,
                    companyId
                )
            ).catch {
                setLoadingEvent(false)
                _showToastEvent.trySend(context.getString(R.string.submit_failed))
            }.next { resp ->
                setLoadingEvent(false)
                saveLoginInfo(resp)
                // Sent after saveLoginInfo, so the navigation step runs against the new session.
                navigateByStatus(resp)
            }
        }
    }

    internal fun saveLoginInfo(resp: CreateUserAndCompanyResp) {
        // Copies the zone fields into a fresh ZoneRsp and updates the base URL, so later requests
        // go to the zone returned for this user.
        ZoneRsp().let {
            it.id = resp.zoneInfo.id
            it.zoneUrl = resp.zoneInfo.baseDomain
            it.h5url = resp.zoneInfo.h5Url
            it.cloud = resp.zoneInfo.cloud
            URLConst.updateBaseUrl(it)
        }
        // This uid is what the demo-company join in handleUIEvent reads.
        DataCenter.getInstance().uid = resp.userId
        DataCenter.getInstance().setToken(resp.token)
        DataCenter.getInstance().token = resp.token
    }

    /**
     * When the name is valid, loading stays on across both the name check and the create request.
     * It is switched off here only on failure, or when the check returns false, which also sends
     * false to showCompanyValid.
     */
    fun requestCheckCompanyNameAndSubmit(companyName: String, params: Map<String, String>) {
        setLoadingEvent(true)
        viewModelScope.launch {
            newCompanyUsecase.checkCompanyName(companyName).catch {
                setLoadingEvent(false)
                _showToastEvent.trySend(context.getString(R.string.submit_failed))
            }.next { valid ->
                if (valid){
                    // Passes an empty string as the fourth argument and the caller's params as the
                    // company fields.
                    val req = NewLoginRequest.CreateUserAndCompanyReq(
                        registerCode,
                        registerPhone,
                        registerCCC,
                        "",
                        params
                    )
                    requestCreateUserAndCompany(req)
                } else {
                    setLoadingEvent(false)
                    _showCompanyValid.trySend(false)
                }
            }
        }
    }

    override fun handleUIEvent(msg: Message?) {
        // A null message is ignored.
        if (msg == null) {
            return
        }
        when (msg.what) {
            EventConst.EVENT_JOIN_COMPANY_WITH_CODE_SUCCESS -> setLoadingEvent(false)
            EventConst.EVENT_JOIN_COMPANY_WITH_CODE_FAIL -> {
                setLoadingEvent(false)
                // Uses the message text when obj is a String, otherwise the generic submit-failed
                // text.
                _showToastEvent.trySend((msg.obj as? String) ?: context.getString(R.string.submit_failed))
            }
            EventConst.EVENT_GET_DEMO_COMPANY_LIST_SUCCESS -> {
                (msg.obj as DemoCompanyListResp?)?.let {
                    demoCompanyUsecase.joinDemoCompany(
                        it.companies[0].id,
                        newCompanyInfo,
                        DataCenter.getInstance().uid
                    )
                }
            }
            EventConst.EVENT_GET_DEMO_COMPANY_LIST_FAIL -> _showToastEvent.trySend(context.getString(R.string.network_error))
            EventConst.EVENT_JOIN_DEMO_COMPANY_FAIL -> _showToastEvent.trySend(context.getString(R.string.network_error))
            // Clears loading, then closes login only when DataCenter.canToMain accepts the
            // LoginInfo in the message. Any other obj type is ignored.
            EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK -> {
                setLoadingEvent(false)
                (msg.obj as? LoginInfo)?.let {
                    if (DataCenter.getInstance().canToMain(it)) {
                        _closeLoginEvent.trySend(Unit)
                    }
                }
            }
            EventConst.BUSINESS_GET_BIZ_INFO_OK -> {
                industryTypeInfo = (msg.obj) as? NewIndustryTypeResp
            }
            EventConst.BUSINESS_GET_BIZ_INFO_FAIL -> _showToastEvent.trySend(context.getString(R.string.resource_missing))
        }
    }

    /**
     * Payload of showLoadingEvent: whether the indicator is shown and the text shown with it,
     * which is empty unless a caller passes one.
     */
    data class LoadingData(
        val isLoading: Boolean,
        val content: String
    )
}
