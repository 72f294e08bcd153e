/*
 * Issues company-related HTTP calls and turns their replies into app-wide events. Each public
 * method builds a CompanyApi call and enqueues it with a business id. The asynchronous success or
 * failure callback later switches on that id to parse the body and send the matching event.
 * Joining a demo company chains into a token refresh, whose reply stores login info and loads
 * permissions before the new token is announced.
 */
package im.whale.alivia.company.engine

import com.tellalor.XApp
import com.tellalor.framework.engine.XEngine
import im.whale.alivia.common.bean.Beans
import im.whale.alivia.company.api.CompanyApi
import im.whale.alivia.company.bean.req.JoinCompanyWithCodeReq
import im.whale.alivia.company.bean.req.JoinDemoCompanyReq
import im.whale.alivia.company.bean.rsp.DemoCompanyListResp
import im.whale.alivia.company.bean.rsp.IndustryTypeResp
import im.whale.alivia.company.bean.rsp.JoinCompanyWithCodeResp
import im.whale.alivia.permissions.IBizPermission
import im.whale.isd.common.DataCenter
import im.whale.isd.common.EventConst
import im.whale.isd.common.http.BEngine
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.model.bean.LoginInfo
import im.whale.isd.common.utils.XLog
import retrofit2.Response

class CompanyEngine : BEngine() {

    // get business type info
    fun getBusinessTypeInfo() {
        // The business id passed to enqueue is what the callbacks below switch on to route the
        // reply.
        val call = create(CompanyApi::class.java).getBusinessTypeInfo()
        enqueue(call, BUSINESS_GET_COMPANY_TYPE_INFO)
    }

    // refresh token to demo token
    fun refreshToDemoToken() {
        val call = create(CompanyApi::class.java).refreshToDemoToken()
        enqueue(call, BUSINESS_REFRESH_TO_DEMO_TOKEN)
    }

    // list demo company
    fun listDemoCompany() {
        // The argument is fixed at 0 for every listing request.
        val call = create(CompanyApi::class.java).listDemoCompany(0)
        enqueue(call, BUSINESS_LIST_DEMO_COMPANY)
    }

    // join demo company
    fun joinDemoCompany(companyId: String, info: Map<String, String>, userId: String) {
        // The single company id is wrapped in a mutable list and the info map copied into a new
        // mutable map, the shapes the request bean takes.
        val req = JoinDemoCompanyReq(mutableListOf(companyId), info = info.toMutableMap(), user_id = userId)
        val call = create(CompanyApi::class.java).joinDemoCompany(req)
        enqueue(call, BUSINESS_JOIN_DEMO_COMPANY)
    }

    // join company with code
    fun joinCompanyWithCode(code: String, id: String) {
        // Both fields are always sent and callers leave one empty, so code and QR joins share one
        // endpoint and business id.
        val req = JoinCompanyWithCodeReq(code, id)
        val call = create(CompanyApi::class.java).joinCompanyWithCode(req)
        enqueue(call, BUSINESS_JOIN_COMPANY_WITH_CODE)
    }

    /**
     * Reached for replies the base engine treats as HTTP success; content.isSuccess still
     * separates server-level success from error replies inside each branch.
     */
    override fun onHttpSuccessResponse(
        content: RestResponse?,
        httpCode: Int,
        uniqueId: Long,
        businessId: Int,
        requestVar: Any?,
        cacheKey: String?,
        response: Response<String>?) {

        XLog.d("onHttpSuccessResponse:$httpCode>>>${content!!.rawString}>>>$businessId")
        when(businessId) {
            BUSINESS_LIST_DEMO_COMPANY -> {
                // Parsed before the success check, so the fail event also carries whatever the
                // body parsed to.
                val rsp = RestResponse.getData(content.rawString, DemoCompanyListResp::class.java)
                if (content.isSuccess) {
                    // load demo company list success
                    XApp.sendEvent(EventConst.EVENT_GET_DEMO_COMPANY_LIST_SUCCESS, rsp)
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_DEMO_COMPANY_LIST_FAIL, rsp)
                }
            }
            BUSINESS_JOIN_DEMO_COMPANY -> {
                // Success sends no event of its own; the follow-up token refresh reports through
                // the refresh branch below, so listeners wait for the token events.
                if (content.isSuccess) {
                    // join demo company success
                    refreshToDemoToken()
                } else {
                    // join demo company failed
                    XApp.sendEvent(EventConst.EVENT_JOIN_DEMO_COMPANY_FAIL)
                }
            }
            BUSINESS_JOIN_COMPANY_WITH_CODE -> {
                // On failure the server message, not this parsed data, is what the event carries.
                val data = RestResponse.getData(content.rawString, JoinCompanyWithCodeResp::class.java)
                if (content.isSuccess) {
                    XApp.sendEvent(EventConst.EVENT_JOIN_COMPANY_WITH_CODE_SUCCESS, data)
                } else {
                    // join failed
                    XApp.sendEvent(EventConst.EVENT_JOIN_COMPANY_WITH_CODE_FAIL, content.errmsg)
                }
            }
            BUSINESS_GET_COMPANY_TYPE_INFO -> {
                val data = RestResponse.getData(content.rawString, IndustryTypeResp::class.java)
                if (content.isSuccess) {
                    XApp.sendEvent(EventConst.EVENT_GET_INDUSTRY_INFO_SUCCESS, data)
                } else {
                    XApp.sendEvent(EventConst.EVENT_GET_INDUSTRY_INFO_FAIL, content.errmsg)
                }
            }
            BUSINESS_REFRESH_TO_DEMO_TOKEN -> {
                // Parsed up front so the stored info, the permission load and the success event
                // all use the same object.
                val loginInfo = RestResponse.getData(content.rawString, LoginInfo::class.java)

                // Login info is stored only when the refresh succeeds.
                if (content.isSuccess) DataCenter.getInstance().setLoginInfo(loginInfo)
                // Skipped when the refresh failed or the response carries no permission keys.
                if (content.isSuccess && loginInfo?.user_info?.permissionKeys != null) {
                    // Loads the permission keys carried by the refreshed login info through the
                    // shared IBizPermission bean, passing false as given.
                    Beans.factory().get(IBizPermission::class.java)
                        .loadPermissions(loginInfo.user_info.permissionKeys, false)
                }

                // Sent last, so login info and permissions are already in place when listeners
                // hear the token is ready.
                if (content.isSuccess) {
                    XApp.sendEvent(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_OK, loginInfo)
                } else {
                    XApp.sendEvent(EventConst.EVENT_CREATE_TOKEN_BY_AC_TOKEN_FAIL, content.errmsg)
                }
            }
        }
    }

    /**
     * Handles non-success HTTP replies; only the code join reacts here, sending its fail event
     * with no message, unlike the server-error path above.
     */
    override fun onHttpUnSuccessResponse(
        content: String?,
        httpCode: Int,
        uniqueId: Long,
        businessId: Int,
        requestVar: Any?,
        cacheKey: String?): Boolean {

        when(businessId) {
            BUSINESS_JOIN_COMPANY_WITH_CODE -> {
                XApp.sendEvent(EventConst.EVENT_JOIN_COMPANY_WITH_CODE_FAIL)
            }
        }

        // The base handler's result is returned unchanged after the extra event.
        return super.onHttpUnSuccessResponse(content, httpCode, uniqueId, businessId, requestVar, cacheKey)
    }

    companion object {
        /**
         * Ids must stay distinct, since the callbacks route each reply by its business id alone.
         */
        const val BUSINESS_LIST_DEMO_COMPANY = 130001
        const val BUSINESS_JOIN_DEMO_COMPANY = 130002
        const val BUSINESS_JOIN_COMPANY_WITH_CODE = 130003
        const val BUSINESS_GET_COMPANY_TYPE_INFO = 130005
        const val BUSINESS_REFRESH_TO_DEMO_TOKEN = 130006

        /**
         * Every access goes through XEngine.shareInstance for this class, and CompanyModule hands
         * that same object to Dagger.
         */
        val instance: CompanyEngine get() = XEngine.shareInstance(CompanyEngine::class.java) as CompanyEngine
    }

}
