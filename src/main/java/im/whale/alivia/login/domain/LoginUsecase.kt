/*
 * Forwards each login step to the injected LoginEngine without returning a result: zone lookup,
 * phone or mail login, token creation, name and password setup, WeChat phone binding, the
 * phone-existence check and token refresh. The exception is onlySetUserPassword, which calls
 * NewLoginApi itself through a lazily built Retrofit service. It returns a Flow that emits the
 * response data once or throws an AppException, and it reports success or failure to
 * AnalyticsHelper.
 */
package im.whale.alivia.login.domain

import android.util.Log

import com.google.gson.JsonObject

import im.whale.alivia.login.api.NewLoginApi
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.engine.LoginEngine
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.track.AnalyticsHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import javax.inject.Inject

class LoginUsecase @Inject constructor(
    private val loginEngine: LoginEngine
) {

    /**
     * Created on first access from RetrofitFlow.getACRetrofit(); SYNCHRONIZED makes concurrent
     * first accesses share a single instance.
     */
    private val loginApi: NewLoginApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getACRetrofit().create(NewLoginApi::class.java)
    }

    /**
     * query zone for the first step login
     */
    fun queryZone(phone: String) {
        loginEngine.queryZone(phone)
    }

    /**
     * 手机号密码登录
     */
    fun phonePswLogin(ccc: String, phone: String, psw: String) {
        loginEngine.phoneLogin(NewLoginRequest.PhoneLoginReq(phone, psw, ccc))
    }

    /**
     * 验证码登录
     */
    fun quickLogin(phone: String, code: String, ccc: String) {
        loginEngine.quickLogin(phone, code, ccc)
    }

    /**
     * 邮箱验证码登录
     */
    fun mailQuickLogin(mail: String, code: String) {
        loginEngine.mailQuickLogin(mail, code)
    }

    /**
     * 邮箱密码登录
     */
    fun emailPswLogin(mail: String, psw: String) {
        loginEngine.mailLogin(NewLoginRequest.MailLoginReq(mail, psw))
    }

    /**
     * 获取申请ai内测状态
     */
    fun getApplyAIState() {
        loginEngine.getAIApplyStatus()
    }

    /**
     * three方用acToken登录
     */
    fun createTokenByAcToken(token: String) {
        loginEngine.createTokenByAcToken(NewLoginRequest.CreateTokenByAcTokenReq(token))
    }

    /**
     * setRealName, setRealNameAndPsw and setPassword all call loginEngine.setRealName; they differ
     * only in which of name and password they fill in SetRealNameReq.
     */
    fun setRealName(id: String, name: String) {
        loginEngine.setRealName(NewLoginRequest.SetRealNameReq(id, name))
    }

    fun setRealNameAndPsw(id: String, name: String, password: String) {
        loginEngine.setRealName(NewLoginRequest.SetRealNameReq(id, name, password))
    }

    fun setPassword(id: String, password: String) {
        loginEngine.setRealName(NewLoginRequest.SetRealNameReq(id, null, password))
    }

    fun refreshToken() {
        loginEngine.refreshToken()
    }

    /**
     * 微信登录绑定手机号
     */
    fun wechatBindPhone(phone: String, ccc: String, code: String, unionId: String, openId: String) {
        loginEngine.bindUser(phone, ccc, code, unionId, openId)
    }

    /**
     * 检查手机号是否存在
     *
     */
    fun requestCheckPhoneExists(phone: String) {
        loginEngine.checkPhoneExists(phone)
    }

    /**
     * The flow is cold, so the request runs only when it is collected; a successful response
     * produces exactly one emission.
     */
    fun onlySetUserPassword(req: NewLoginRequest.SetRealNameReq): Flow<JsonObject> = flow<JsonObject> {
        var url: String? = null
        try {
            val apiResp = loginApi.setUserPassword(req)
            try {
                // Only the encoded path is kept, for analytics; if it cannot be read, the error is
                // logged and the path is reported as an empty string.
                url = apiResp.raw().request.url.encodedPath
            } catch (e: Exception) {
                Log.e("retro-flow", "get request url failed", e)
                url = null
            }
            val body = apiResp.body()
            // All three conditions must hold: HTTP 200, a non-null body and body.isSuccess(). For
            // example, HTTP 200 with a failing body goes to the else branch.
            if (apiResp.code() == 200 && body != null && body.isSuccess()) {
                AnalyticsHelper.trackApiRequestSuccess("", url ?: "", -1, "")
                // A missing data field still emits, as an empty JsonObject.
                emit(body.data ?: JsonObject())
            } else {
                // 65002 / 62357: token expired
                if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                    // Uses the fixed message "Token Expired" rather than errmsg.
                    throw AppException(body.errno ?: apiResp.code(), "Token Expired")
                }
                Log.e("=====", "===1111===" + body?.errmsg)
                // Example: HTTP 500 with no body gives AppException(500, "response error"). A null
                // or empty errmsg also falls back to that text.
                throw AppException(body?.errno ?: apiResp.code(), (body?.errmsg ?: "").ifEmpty { "response error" })
            }
        } catch (e: CancellationException) {
            // Rethrown unchanged, so cancelling the collector is neither tracked nor converted as
            // a request failure.
            throw e
        } catch (e: Exception) {
            AnalyticsHelper.trackApiRequestFailed("", "http_err", url ?: "", -1, e.message ?: "unknown error")
            // AppExceptions thrown in the try block also arrive here, so they are tracked as
            // failures and then rethrown as they are; any other exception is mapped through
            // ExceptionHandle.handleException.
            throw if (e is AppException) {
                e
            } else {
                ExceptionHandle.handleException(e)
            }
        }
    }

}
