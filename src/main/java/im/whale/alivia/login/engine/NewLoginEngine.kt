/*
 * Turns three login-related HTTP calls into LiveData streams of ResultState. Each method makes a
 * new MutableLiveData and posts a first state. It then builds a cold flow that calls the shared
 * API, emits the body's data on success and throws AppException on failure. The error handler
 * posts the failure, and a GlobalScope coroutine on the IO dispatcher collects the flow and posts
 * success. getPosition also reads and writes a cached industry list under the "login_position"
 * preference key. The methods share only the API instance and need no call order.
 */
package im.whale.alivia.login.engine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tellalor.base.utils.SpUtils
import com.tellalor.framework.model.ModelUtils
import im.whale.alivia.login.api.NewLoginApi
import im.whale.alivia.login.entitys.req.ApplyAIRequest
import im.whale.alivia.login.entitys.rsp.AIApplyStatus
import im.whale.alivia.login.entitys.rsp.GetPositionResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.http.RetrofitFlow
import im.whale.isd.common.http.catchError
import im.whale.isd.common.http.next
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class NewLoginEngine {
    /**
     * Built once per engine on first use, even if several coroutines reach it at the same moment,
     * and then shared by all three requests.
     */
    private val loginApi: NewLoginApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getACRetrofit().create(NewLoginApi::class.java)
    }

    fun getPosition(): MutableLiveData<ResultState<GetPositionResponse>> {
        val mResult = MutableLiveData<ResultState<GetPositionResponse>>()

        // Show the cached industries first, if any
        val cans = SpUtils.getString("login_position", "")
        if (cans.isNotEmpty()) {
            // Parses the JSON string written by the toJson call in the success handler back into a
            // list of industry names.
            val actualList = ModelUtils.createList(cans, String::class.java)
            val mvcCans = GetPositionResponse()
            mvcCans.industries = actualList as ArrayList<String>
            mResult.postValue(ResultState.onAppSuccess(mvcCans))
        } else {
            // With no cache, observers see a loading state until the network result or error
            // arrives.
            mResult.postValue(ResultState.onAppLoading())
        }

        // Nothing in this block runs until the flow is collected inside the coroutine launched
        // below.
        val flow = flow<GetPositionResponse> {
            // Declared outside the try so the catch block can still report it; it stays null if
            // the call throws before the path is read.
            var path: String? = null
            try {
                val response = loginApi.getPosition()
                // The path is read in its own try so that a failure to get the URL is only logged
                // and does not fail a good response.
                path = try {
                    response.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                    null
                }
                val responseBody = response.body()
                // Success needs HTTP 200, a non-null body and isSuccess; a 200 whose body has
                // isSuccess false falls through to the errno checks.
                if (response.code() == 200 && responseBody != null && responseBody.isSuccess()) {
                    AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                    val data = responseBody.data
                    if (data != null) {
                        emit(data)
                    } else {
                        // A successful body with null data still emits an empty response, so
                        // observers get a success state and not silence.
                        emit(GetPositionResponse())
                    }
                } else if (responseBody != null &&
                    (responseBody.errno == 65002 || responseBody.errno == 62357)
                ) {
                    // These two errno values get the fixed message "Token Expired" in place of the
                    // server's errmsg.
                    throw AppException(responseBody.errno ?: response.code(), "Token Expired")
                } else {
                    Log.e("=====", "===1111===" + responseBody?.errmsg)
                    val errorMsg = responseBody?.errmsg ?: ""
                    // The errno falls back to the HTTP status, and an empty message becomes
                    // "response error"; a 500 with no body gives AppException(500, "response
                    // error").
                    throw AppException(
                        responseBody?.errno ?: response.code(),
                        errorMsg.ifEmpty { "response error" })
                }
            } catch (e: Exception) {
                // Every failure passes through here once, including the AppExceptions thrown just
                // above, so each one is tracked before it is rethrown.
                AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                // Other exceptions, such as I/O errors, are converted here, and the error
                // handler's cast to AppException depends on that conversion.
                throw ExceptionHandle.handleException(e)
            }
        }.catchError {
            Log.e(TAG, "getPosition: ${it.message}")
            mResult.postValue(ResultState.onAppError(it as AppException))
        }

        // The coroutine is not tied to any lifecycle, and postValue is used because collection
        // runs off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            flow.next {
                // The cache is overwritten only by a fresh successful result, and it is saved
                // before the success state is posted.
                SpUtils.saveString("login_position", ModelUtils.toJson(it.industries))
                mResult.postValue(ResultState.onAppSuccess(it))
            }
        }
        return mResult
    }

    fun applyAI(request: ApplyAIRequest): MutableLiveData<ResultState<NODATA>> {
        val mResult = MutableLiveData<ResultState<NODATA>>()
        // No cache is used here, so observers always start from loading.
        mResult.postValue(ResultState.onAppLoading())
        val flow = flow<NODATA> {
            var path: String? = null
            try {
                // The request object is passed to the API unchanged.
                val response = loginApi.applyAI(request)
                path = try {
                    response.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                    null
                }
                val responseBody = response.body()
                if (response.code() == 200 && responseBody != null && responseBody.isSuccess()) {
                    AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                    val data = responseBody.data
                    if (data != null) {
                        emit(data)
                    } else {
                        // A fresh NODATA instance stands in when the body has no data, so success
                        // still reaches observers.
                        emit(NODATA())
                    }
                } else if (responseBody != null &&
                    (responseBody.errno == 65002 || responseBody.errno == 62357)
                ) {
                    throw AppException(responseBody.errno ?: response.code(), "Token Expired")
                } else {
                    Log.e("=====", "===1111===" + responseBody?.errmsg)
                    val errorMsg = responseBody?.errmsg ?: ""
                    throw AppException(
                        responseBody?.errno ?: response.code(),
                        errorMsg.ifEmpty { "response error" })
                }
            } catch (e: Exception) {
                AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.catchError {
            Log.e(TAG, "applyAI: ${it.message}")
            mResult.postValue(ResultState.onAppError(it as AppException))
        }
        // The result is posted as it is and is not stored anywhere.
        GlobalScope.launch(Dispatchers.IO) {
            flow.next {
                mResult.postValue(ResultState.onAppSuccess(it))
            }
        }
        return mResult
    }

    fun getAIApplyStatus(): MutableLiveData<ResultState<AIApplyStatus>> {
        val mResult = MutableLiveData<ResultState<AIApplyStatus>>()
        // Same pattern as the other two methods: loading first, then exactly one success or error
        // state from the request.
        mResult.postValue(ResultState.onAppLoading())
        val flow = flow<AIApplyStatus> {
            var path: String? = null
            try {
                val response = loginApi.getAIApplyStatus()
                path = try {
                    response.raw().request.url.encodedPath
                } catch (e: Exception) {
                    Log.e("retro-flow", "get request url failed", e)
                    null
                }
                val responseBody = response.body()
                if (response.code() == 200 && responseBody != null && responseBody.isSuccess()) {
                    AnalyticsHelper.trackApiRequestSuccess("", path ?: "", -1, "")
                    val data = responseBody.data
                    if (data != null) {
                        emit(data)
                    } else {
                        // An empty status object is emitted when the body has no data.
                        emit(AIApplyStatus())
                    }
                } else if (responseBody != null &&
                    (responseBody.errno == 65002 || responseBody.errno == 62357)
                ) {
                    throw AppException(responseBody.errno ?: response.code(), "Token Expired")
                } else {
                    Log.e("=====", "===1111===" + responseBody?.errmsg)
                    val errorMsg = responseBody?.errmsg ?: ""
                    throw AppException(
                        responseBody?.errno ?: response.code(),
                        errorMsg.ifEmpty { "response error" })
                }
            } catch (e: Exception) {
                AnalyticsHelper.trackApiRequestFailed("", "http_err", path ?: "", -1, e.message ?: "unknown error")
                if (e is AppException) {
                    throw e
                }
                throw ExceptionHandle.handleException(e)
            }
        }.catchError {
            Log.e(TAG, "getPosition: ${it.message}")
            mResult.postValue(ResultState.onAppError(it as AppException))
        }
        GlobalScope.launch(Dispatchers.IO) {
            // Runs only if the flow emitted, so after an error only the error state is posted.
            flow.next {
                mResult.postValue(ResultState.onAppSuccess(it))
            }
        }
        return mResult
    }

}
