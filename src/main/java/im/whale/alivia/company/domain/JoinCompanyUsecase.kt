/*
 * Starts company joins through CompanyEngine, and creates a user together with a company
 * invitation through a direct login API call. Code and QR joins are fire-and-forget, with their
 * outcome reported as engine events. The create call instead returns a cold Flow that runs the
 * request on collection, records the outcome for analytics, and either emits the payload or throws
 * an AppException.
 */
package im.whale.alivia.company.domain

import android.util.Log
import im.whale.alivia.company.bean.rsp.CreateUserAndCompanyResp
import im.whale.alivia.company.engine.CompanyEngine
import im.whale.alivia.login.api.NewLoginApi
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class JoinCompanyUsecase @Inject constructor(private val companyEngine: CompanyEngine) {

    /**
     * Built once on first use; SYNCHRONIZED keeps concurrent first collections from creating two
     * API proxies.
     */
    private val loginApi: NewLoginApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getACRetrofit().create(NewLoginApi::class.java)
    }

    fun joinCompanyWithCode(code: String) {
        // An empty id marks a plain invitation-code join; the QR variant below swaps which
        // argument is left empty, so both share one engine call.
        companyEngine.joinCompanyWithCode(code, "")
    }

    fun joinCompanyWithQRCode(id: String) {
        companyEngine.joinCompanyWithCode("", id)
    }

    /**
     * Nothing is requested until the Flow is collected, and each new collection repeats the
     * request.
     */
    fun createUserAndInviteToCompany(req: NewLoginRequest.CreateUserAndInviteReq): Flow<CreateUserAndCompanyResp> = flow {
        var pathname: String? = null
        try {
            val rsp = loginApi.createUserAndInviteResp(req)
            try {
                // The path only feeds analytics, so failing to read it is logged and the call
                // carries on with a null path.
                pathname = rsp.raw().request.url.encodedPath
            } catch (e: Exception) {
                Log.e("retro-flow", "get request url failed", e)
                pathname = null
            }
            val data = rsp.body()
            // Success needs all three: HTTP 200, a parsed body, and the body's own success flag.
            if (rsp.code() == 200 && data != null && data.isSuccess()) {
                AnalyticsHelper.trackApiRequestSuccess("", pathname ?: "", -1, "")
                emit(data.data ?: NODATA() as CreateUserAndCompanyResp)
            } else {
                // token expired error codes
                if (data != null && (data.errno == 65002 || data.errno == 62357)) {
                    val errno = data.errno ?: rsp.code()
                    throw AppException(errno, "Token Expired")
                } else {
                    Log.e("=====", "===1111===" + data?.errmsg)
                    // Prefers the server errno and message, falling back to the HTTP code and a
                    // generic text; e.g. a 500 reply with no body gives code 500 and "response
                    // error".
                    throw AppException(data?.errno ?: rsp.code(),
                        data?.errmsg.takeUnless { it.isNullOrEmpty() } ?: "response error")
                }
            }
        } catch (e: Exception) {
            // Also reached by the AppExceptions thrown above, so each failed call is tracked here
            // once before being rethrown.
            AnalyticsHelper.trackApiRequestFailed("", "http_err", pathname ?: "", -1, e.message ?: "unknown error")
            // AppExceptions pass through unchanged, while any other exception is converted by
            // ExceptionHandle before it is rethrown to the collector.
            throw (if (e is AppException) e else ExceptionHandle.handleException(e))
        }
    }

}
