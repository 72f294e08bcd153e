/*
 * Wraps the company-setup network calls (country and area lookups, company name check, and
 * user-plus-company creation) in cold Kotlin Flows, so nothing is requested until a flow is
 * collected. Every flow calls the shared lazily built loginApi, reads the request path for
 * logging, reports success or failure to AnalyticsHelper, and then either emits the response body
 * or throws AppException. The list loaders run on Dispatchers.IO and turn any failure into an
 * empty list, but loadCountryAreas lets errors through. The name check and creation unwrap an
 * errno/errmsg envelope and pass errors to the collector.
 */
package im.whale.alivia.company.domain

import android.util.Log
import im.whale.alivia.company.bean.rsp.CompanyAreaItem
import im.whale.alivia.company.bean.rsp.CompanyAreaResp
import im.whale.alivia.company.bean.rsp.CompanyCountry
import im.whale.alivia.company.bean.rsp.CompanyNameCheckResp
import im.whale.alivia.company.bean.rsp.CreateUserAndCompanyResp
import im.whale.alivia.company.engine.CompanyEngine
import im.whale.alivia.login.api.NewLoginApi
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.engine.LoginEngine
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.track.AnalyticsHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlin.LazyThreadSafetyMode

/**
 * Holds no state of its own besides the lazy API proxy, so the same instance can hand out several
 * independent flows.
 */
class NewCompanyUsecase @Inject constructor(
    private val companyEngine: CompanyEngine,
    private val loginEngine: LoginEngine,
) {
    /**
     * Created on first use and then shared by every flow; SYNCHRONIZED means concurrent first
     * collections on IO threads still build only one proxy.
     */
    private val loginApi: NewLoginApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getACRetrofit().create(NewLoginApi::class.java)
    }


    /**
     * Forwards to companyEngine and returns nothing, so any result has to come back through the
     * engine itself.
     */
    fun getBusinessTypeInfo() {
        companyEngine.getBusinessTypeInfo()
    }

    fun getNewBusinessInfo() {
        loginEngine.getNewBusinessInfo()
    }


    fun loadCountries(): Flow<List<CompanyCountry?>?> {
        return flow {
            var requestUrl: String? = null
            try {
                // A null return from getCountry raises an exception here, which the outer catch
                // tracks and converts like any other failure.
                val resp = loginApi.getCountry()!!
                try {
                    // Kept in its own try so that failing to read the path only logs it;
                    // requestUrl stays null, analytics gets "", and the response is still
                    // processed.
                    requestUrl = resp.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                }

                val body = resp.body()
                // Only HTTP 200 with a non-null body counts as success. For example, a 200 with an
                // empty body or a 404 becomes AppException(code, message), with "response error"
                // used when the status message is empty.
                if (resp.code() == 200 && body != null) {
                    AnalyticsHelper.trackApiRequestSuccess("", requestUrl ?: "", -1, "")
                    Log.d("retro-flow", "$requestUrl request success: $resp")
                    emit(body)
                } else {
                    Log.e("retro-flow", "$requestUrl request failed: $resp")
                    throw AppException(resp.code(), resp.message()?.takeIf { it.isNotEmpty() } ?: "response error")
                }
            } catch (e: Exception) {
                // Runs for every exception, including the AppException thrown just above, so each
                // failure is tracked once. AppException is rethrown unchanged, and anything else
                // is converted by ExceptionHandle.
                AnalyticsHelper.trackApiRequestFailed("", "http_err", requestUrl ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.flowOn(Dispatchers.IO)
            .onCompletion { cause ->
                if (cause != null) Log.e("retro-flow", "request error", cause)
            }
            .catch {
                // Any upstream failure has already been logged by onCompletion; here the collector
                // gets an empty list instead of an error, the same value an empty server reply
                // would give.
                emit(emptyList())
            }
    }

    /**
     * Same request pattern as loadCountries, but with no catch, so failures reach the collector.
     * The emitted value is the first element of the response body, or null when the body is empty.
     */
    fun loadCountryAreas(countryCode: String): Flow<CompanyAreaResp?> {
        return flow {
            var requestUrl: String? = null
            try {
                // Unlike the other list calls there is no non-null assertion here, so the result
                // is used as returned.
                val resp = loginApi.getAreaByCountryCode(countryCode)

                try {
                    requestUrl = resp.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                }

                val body = resp.body()
                if (resp.code() == 200 && body != null) {
                    AnalyticsHelper.trackApiRequestSuccess("", requestUrl ?: "", -1, "")
                    Log.d("retro-flow", "$requestUrl request success: $resp")
                    emit(body)
                } else {
                    Log.e("retro-flow", "$requestUrl request failed: $resp")
                    throw AppException(resp.code(), resp.message()?.takeIf { it.isNotEmpty() } ?: "response error")
                }
            } catch (e: Exception) {
                AnalyticsHelper.trackApiRequestFailed("", "http_err", requestUrl ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.flowOn(Dispatchers.IO)
            .onCompletion { cause ->
                if (cause != null) Log.e("retro-flow", "request error", cause)
            }
            .map { companyAreaResps->
                companyAreaResps.getOrNull(0)
            }
    }

    /**
     * Same sequence as loadCountries: on IO, errors logged, and an empty list emitted on any
     * failure.
     */
    fun loadChineseCities(): Flow<List<CompanyAreaItem?>> {
        return flow {
            var requestUrl: String? = null
            try {
                val resp = loginApi.getCitiesResp()!!
                try {
                    requestUrl = resp.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                }

                val body = resp.body()
                if (resp.code() == 200 && body != null) {
                    AnalyticsHelper.trackApiRequestSuccess("", requestUrl ?: "", -1, "")
                    Log.d("retro-flow", "$requestUrl request success: $resp")
                    emit(body)
                } else {
                    Log.e("retro-flow", "$requestUrl request failed: $resp")
                    throw AppException(resp.code(), resp.message()?.takeIf { it.isNotEmpty() } ?: "response error")
                }
            } catch (e: Exception) {
                AnalyticsHelper.trackApiRequestFailed("", "http_err", requestUrl ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.flowOn(Dispatchers.IO)
            .onCompletion { cause ->
                if (cause != null) Log.e("retro-flow", "request error", cause)
            }
            .catch {
                emit(emptyList())
            }
    }

    /**
     * Identical handling to loadChineseCities; only the endpoint differs.
     */
    fun loadChineseProvinces(): Flow<List<CompanyAreaItem?>> {
        return flow {
            var requestUrl: String? = null
            try {
                val resp = loginApi.getChineseProvincesResp()!!
                try {
                    requestUrl = resp.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                }

                val body = resp.body()
                if (resp.code() == 200 && body != null) {
                    AnalyticsHelper.trackApiRequestSuccess("", requestUrl ?: "", -1, "")
                    Log.d("retro-flow", "$requestUrl request success: $resp")
                    emit(body)
                } else {
                    Log.e("retro-flow", "$requestUrl request failed: $resp")
                    throw AppException(resp.code(), resp.message()?.takeIf { it.isNotEmpty() } ?: "response error")
                }
            } catch (e: Exception) {
                AnalyticsHelper.trackApiRequestFailed("", "http_err", requestUrl ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.flowOn(Dispatchers.IO)
            .onCompletion { cause ->
                if (cause != null) Log.e("retro-flow", "request error", cause)
            }
            .catch {
                emit(emptyList())
            }
    }

    /**
     * Runs in the collector's context because there is no flowOn. Success here also requires the
     * envelope's isSuccess(), not just HTTP 200 with a body, and errors are not caught, so the
     * collector must handle AppException.
     */
    fun checkCompanyName(name: String): Flow<Boolean> {
        return flow {
            var requestUrl: String? = null
            try {
                val resp = loginApi.checkCompanyNameResp(name)
                try {
                    requestUrl = resp.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                }

                val response = resp.body()
                if (resp.code() == 200 && response != null && response.isSuccess()) {
                    AnalyticsHelper.trackApiRequestSuccess("", requestUrl ?: "", -1, "")
                    emit(response.data ?: NODATA() as CompanyNameCheckResp)
                } else {
                    // These two errno values are singled out and reported with the fixed message
                    // "Token Expired". The errno is kept as the exception code, falling back to
                    // the HTTP code if errno is null.
                    if (response != null && (response.errno == 65002 || response.errno == 62357)) {
                        throw AppException(response.errno ?: resp.code(), "Token Expired")
                    }
                    Log.e("=====", "===1111===${response?.errmsg}")
                    // Otherwise the code is errno or the HTTP code, and the message is errmsg or a
                    // default. For example, HTTP 500 with no body gives AppException(500,
                    // "response error"), and a 200 envelope with errno 1 and an empty errmsg gives
                    // AppException(1, "response error").
                    throw AppException(response?.errno ?: resp.code(), response?.errmsg?.takeIf { it.isNotEmpty() } ?: "response error")
                }
            } catch (e: Exception) {
                AnalyticsHelper.trackApiRequestFailed("", "http_err", requestUrl ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.map {
            // Callers only see the valid flag, not the rest of the check response.
            it.valid
        }
    }

    /**
     * Follows the same envelope rules as checkCompanyName, including the token-expired errno
     * cases. It emits the data unchanged, runs in the collector's context, and leaves every error
     * to the collector.
     */
    fun createUserAndCompany(req: NewLoginRequest.CreateUserAndCompanyReq): Flow<CreateUserAndCompanyResp> {
        return flow {
            var requestUrl: String? = null
            try {
                val resp = loginApi.createUserAndCompanyResp(req)
                try {
                    requestUrl = resp.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                }

                val response = resp.body()
                if (resp.code() == 200 && response != null && response.isSuccess()) {
                    AnalyticsHelper.trackApiRequestSuccess("", requestUrl ?: "", -1, "")
                    emit(response.data ?: NODATA() as CreateUserAndCompanyResp)
                } else {
                    if (response != null && (response.errno == 65002 || response.errno == 62357)) {
                        throw AppException(response.errno ?: resp.code(), "Token Expired")
                    }
                    Log.e("=====", "===1111===${response?.errmsg}")
                    throw AppException(response?.errno ?: resp.code(), response?.errmsg?.takeIf { it.isNotEmpty() } ?: "response error")
                }
            } catch (e: Exception) {
                // Any non-AppException, such as an I/O failure during the call, is tracked with
                // its message and then converted by ExceptionHandle before reaching the collector.
                AnalyticsHelper.trackApiRequestFailed("", "http_err", requestUrl ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }
    }
}
