/*
 * Sends a profile update and an account logout to two Retrofit services on the IO dispatcher, and
 * reports each outcome through a new LiveData that goes from loading to either success or error.
 * Each public method builds a flow that makes one call. The flow turns a non-200 status, a null
 * body or an unsuccessful body into an AppException, and otherwise emits the body's data, or an
 * empty NODATA when that data is null. catchError posts the error state and next posts the success
 * state. updateUserInfo also copies the sent name and avatar into the shared DataCenter login info
 * before it posts success.
 */
package im.whale.alivia.mine.engine

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import im.whale.alivia.mine.http.MineACApi
import im.whale.alivia.mine.http.MineApi
import im.whale.alivia.mine.http.request.AccountLogoutRequest
import im.whale.alivia.mine.http.request.UpdateUserInfoRequest
import im.whale.isd.common.DataCenter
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

/**
 *
 * @Description: 我的
 */
class MineEngine {
    /**
     * The two services come from different Retrofit instances. SYNCHRONIZED lazy creates each
     * proxy once, even when several IO coroutines reach it at the same time.
     */
    private val mineApi: MineApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getRetrofit().create(MineApi::class.java)
    }
    private val mineACApi: MineACApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RetrofitFlow.getACRetrofit().create(MineACApi::class.java)
    }

    /**
     * Returns at once with loading already posted; the result arrives later on the same LiveData.
     */
    fun updateUserInfo(request: UpdateUserInfoRequest): MutableLiveData<ResultState<NODATA>> {
        val data = MutableLiveData<ResultState<NODATA>>()
        // Because postValue only keeps the newest pending value, an observer may see only the
        // final state if the call finishes quickly.
        data.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            flow {
                // url stays null if the call itself throws, so the failure is tracked with an
                // empty path.
                var url: String? = null
                try {
                    val response = mineApi.updateUserInfo(request)

                    // Reading the path has its own try, so a failure there is only logged and does
                    // not turn a good response into an error.
                    try {
                        url = response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                    }

                    val bodyObj = response.body()
                    // All three checks must pass; for example, a 200 whose body has isSuccess()
                    // false goes to the else branch.
                    if (response.code() == 200 && bodyObj != null && bodyObj.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess("", url ?: "", -1, "")
                        emit(bodyObj.data ?: NODATA())
                    } else {
                        // For these two errno values the message is fixed to "Token Expired"
                        // instead of the server's errmsg.
                        if (bodyObj?.errno == 65002 || bodyObj?.errno == 62357) {
                            throw AppException(bodyObj.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====","===1111==="+bodyObj?.errmsg)
                        // Falls back to the HTTP status when errno is null, and to "response
                        // error" when errmsg is null or empty; for example, a 500 with no body
                        // gives AppException(500, "response error").
                        throw AppException(
                            bodyObj?.errno ?: response.code(),
                            bodyObj?.errmsg?.takeIf { it.isNotEmpty() }
                                ?: ("response error")
                        )
                    }
                } catch (e: Exception) {
                    // Every failure, including the AppExceptions thrown just above, is tracked
                    // once here before it is rethrown.
                    AnalyticsHelper.trackApiRequestFailed("", "http_err", url ?: "", -1, e.message ?: "unknown error")
                    if (e is AppException) {
                        throw e
                    } else {
                        // Exceptions that are not AppExceptions, such as IO or parsing errors, go
                        // through ExceptionHandle before they leave the flow.
                        throw ExceptionHandle.handleException(e)
                    }
                }
            }.catchError {
                    Log.e(TAG, "updateUserInfo: " + it.message)
                    data.postValue(ResultState.onAppError(it as AppException))
                }
                .next {
                    // Only non-empty fields are written back, so an avatar-only update leaves the
                    // cached name unchanged; loginInfo is assigned back after apply so the
                    // DataCenter setter receives the edited object.
                    if (!TextUtils.isEmpty(request.real_name)) {
                        DataCenter.getInstance().loginInfo =
                            DataCenter.getInstance().loginInfo.apply {
                                user_info?.real_name = request.real_name
                            }
                    }
                    if (!TextUtils.isEmpty(request.avatar)) {
                        DataCenter.getInstance().loginInfo =
                            DataCenter.getInstance().loginInfo.apply {
                                user_info?.avatar = request.avatar
                            }
                    }
                    // Posted after the cache writes, so an observer that reacts to success reads
                    // the updated DataCenter values.
                    data.postValue(ResultState.onAppSuccess(it))
                }
        }

        return data
    }

    /**
     * Follows the same path as updateUserInfo but uses the AC service and leaves DataCenter
     * unchanged on success.
     */
    fun accountLogout(): MutableLiveData<ResultState<NODATA>> {
        val data = MutableLiveData<ResultState<NODATA>>()
        data.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            flow {
                var url: String? = null
                try {
                    val request = AccountLogoutRequest()
                    // The request carries only the current uid taken from DataCenter.
                    request.uid = DataCenter.getInstance().uid

                    val response = mineACApi.accountLogout(request)

                    try {
                        url = response.raw().request.url.encodedPath
                    } catch (e: Exception) {
                        Log.e("retro-flow", "get request url failed", e)
                    }

                    val bodyObj = response.body()
                    if (response.code() == 200 && bodyObj != null && bodyObj.isSuccess()) {
                        AnalyticsHelper.trackApiRequestSuccess("", url ?: "", -1, "")
                        emit(bodyObj.data ?: NODATA())
                    } else {
                        if (bodyObj?.errno == 65002 || bodyObj?.errno == 62357) {
                            throw AppException(bodyObj.errno ?: response.code(), "Token Expired")
                        }
                        Log.e("=====","===1111==="+bodyObj?.errmsg)
                        throw AppException(
                            bodyObj?.errno ?: response.code(),
                            bodyObj?.errmsg?.takeIf { it.isNotEmpty() }
                                ?: ("response error")
                        )
                    }
                } catch (e: Exception) {
                    AnalyticsHelper.trackApiRequestFailed("", "http_err", url ?: "", -1, e.message ?: "unknown error")
                    if (e is AppException) {
                        throw e
                    } else {
                        throw ExceptionHandle.handleException(e)
                    }
                }
            }.catchError {
                    Log.e(TAG, "accountLogout: " + it.message)
                    data.postValue(ResultState.onAppError(it as AppException))
                }
                .next {
                    data.postValue(ResultState.onAppSuccess(it))
                }
        }

        return data
    }
}
