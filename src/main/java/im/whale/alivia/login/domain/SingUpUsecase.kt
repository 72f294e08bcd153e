/*
 * Handles sign-up: phone and email registration are passed to the injected LoginEngine, while the
 * phone and email existence checks call NewLoginApi directly and return cold Flows. Each check
 * sends its request only when the Flow is collected and emits one value on success. It reports
 * success or failure to AnalyticsHelper, then turns every failure into an AppException that the
 * collector receives.
 */
package im.whale.alivia.login.domain

import android.util.Log
import im.whale.alivia.login.api.NewLoginApi
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.data.response.SignUpPhoneExistsResp
import im.whale.alivia.login.engine.LoginEngine
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class SingUpUsecase @Inject constructor(private val loginEngine: LoginEngine) {
    /**
     * The service is built on first use and then reused; SYNCHRONIZED lets concurrent first calls
     * share one instance.
     */
    private val loginApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getACRetrofit().create(NewLoginApi::class.java)
    }

    fun signUp(
        code: String, password: String, phone: String, real_name: String, ccc: String
    ) {
        loginEngine.register(code, password, phone, real_name, ccc)
    }

    fun signUpByEmail(
        mail: String,
        username: String?,
        nick_name: String?,
        phone: String?,
        avatar: String?,
        password: String,
        code: String,
        real_name: String
    ) {
        // The arguments go into EmailSignUpReq in the order they are received, so a change to its
        // field order must be made here too.
        val req = NewLoginRequest.EmailSignUpReq(
            mail,
            username,
            nick_name,
            phone,
            avatar,
            password,
            code,
            real_name
        )
        loginEngine.mailRegister(req)
    }

    fun checkPhoneExist(phone: String): Flow<SignUpPhoneExistsResp> = flow {
        var path: String? = null
        try {
            val response = loginApi.checkPhoneExistResp(phone)
            // 提取请求 path
            try {
                // The path is only used for analytics, so a failure here is logged and the request
                // continues; the path is then reported as an empty string.
                path = response.raw().request.url.encodedPath
            } catch (e: Exception) {
                Log.e("retro-flow", "get request url failed", e)
            }
            // 解析响应体
            val body = response.body()
            // A call counts as successful only if all three conditions hold. If data is missing,
            // an empty SignUpPhoneExistsResp(null) is emitted, so the collector still gets exactly
            // one value.
            if (response.code() == 200 && body != null && body.isSuccess()) {
                AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                emit(body.data ?: SignUpPhoneExistsResp(null))
            } else {
                // Either of these two errno values raises an AppException with the fixed message
                // "Token Expired" instead of the server message.
                if (body != null && listOf(65002, 62357).contains(body.errno)) {
                    throw AppException(body.errno ?: response.code(), "Token Expired")
                }
                Log.e("=====", "===1111===" + body?.errmsg)
                // The errno falls back to the HTTP status, and an empty or missing errmsg becomes
                // "response error". For example, HTTP 500 with no body gives AppException(500,
                // "response error").
                throw AppException(
                    body?.errno ?: response.code(),
                    (body?.errmsg ?: "").ifEmpty { "response error" }
                )
            }
        } catch (e: Exception) {
            // The AppExceptions thrown above also reach this catch, so every failure is reported
            // once before it is rethrown.
            AnalyticsHelper.trackApiRequestFailed(
                "",
                "http_err",
                path ?: "",
                -1,
                e.message ?: "unknown error"
            )
            throw if (e is AppException) {
                e
            } else {
                // Any other exception, such as a network error, is converted by ExceptionHandle,
                // so the collector only ever sees the AppException type.
                ExceptionHandle.handleException(e)
            }
        }
    }

    /**
     * Works the same way as checkPhoneExist, including error mapping and analytics, but calls the
     * email endpoint.
     */
    fun checkMailExist(mail: String): Flow<SignUpPhoneExistsResp> = flow {
        var path: String? = null
        try {
            val response = loginApi.checkEmailExistResp(mail)
            // 提取请求 path
            try {
                path = response.raw().request.url.encodedPath
            } catch (e: Exception) {
                Log.e("retro-flow", "get request url failed", e)
            }
            // 解析响应体
            val body = response.body()
            if (response.code() == 200 && body != null && body.isSuccess()) {
                AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                emit(body.data ?: SignUpPhoneExistsResp(null))
            } else {
                if (body != null && listOf(65002, 62357).contains(body.errno)) {
                    throw AppException(body.errno ?: response.code(), "Token Expired")
                }
                Log.e("=====", "===1111===" + body?.errmsg)
                throw AppException(
                    body?.errno ?: response.code(),
                    (body?.errmsg ?: "").ifEmpty { "response error" }
                )
            }
        } catch (e: Exception) {
            AnalyticsHelper.trackApiRequestFailed(
                "",
                "http_err",
                path ?: "",
                -1,
                e.message ?: "unknown error"
            )
            throw if (e is AppException) {
                e
            } else {
                ExceptionHandle.handleException(e)
            }
        }
    }
}
