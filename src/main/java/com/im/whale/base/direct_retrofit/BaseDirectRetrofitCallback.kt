/*
 * Turns Retrofit's Callback into three outcomes for subclasses. onSuccess runs when the HTTP call
 * succeeds and the body reports isSuccess. onUnSuccess runs when HTTP succeeds but the body does
 * not, including a null body. onFail runs for non-2xx responses and transport failures. If a
 * global log callback is registered, each outcome also sends it a JSON NetResponse whose data
 * field is itself JSON holding url, traceId, errno and msg. Token-expiry errnos run the global
 * token handler before onUnSuccess.
 */
package com.im.whale.base.direct_retrofit

import android.util.Log
import com.google.gson.Gson
import com.tellalor.FLog
import com.tellalor.framework.callback.ExceptionProcess
import com.tellalor.framework.interceptor.NetWorkCheckInterceptor
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseDirectRetrofitCallback<T : BaseResponse> : Callback<T> {

    abstract fun onSuccess(call: Call<T>, response: T)

    abstract fun onUnSuccess(call: Call<T>, errmsg: String, errno: Int)

    abstract fun onFail(call: Call<T>, errBody: String, httpCode: Int)

    companion object {
        const val NETWORK_EXCEPTION_SOCKET_TIMEOUT = -1
        const val NETWORK_EXCEPTION_NET_UNAVAILABLE = -2
        const val NETWORK_EXCEPTION_OTHER = -3
        const val NETWORK_ERROR_UNKNOWN = -4

        const val TAG = "BaseDirectRetrofit"

        // Shared by every callback instance; while null, no log JSON is built at all.
        private var callBack: ((String) -> Unit)? = null

        private var tokenErrorDefaultHandler: (() -> Unit)? = null

        val defaultNetExceptionHandler = SimpleNetExceptionHandler()

        val defaultApiExceptionHandler = SimpleApiExceptionHandler()

        @JvmStatic
        fun setTokenErrorDefaultHandler(handler: () -> Unit) {
            tokenErrorDefaultHandler = handler
        }

        fun setSlsLogCallBack(slsCallBack: (String) -> Unit) {
            callBack = slsCallBack
        }

        val gson = Gson()
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Empty when the header is absent; onFailure has no response, so it always reports an
        // empty traceId.
        val traceId = response.headers()["whale_trace_id"] ?: ""
        val url = response.raw().request.url.encodedPath
        if (response.isSuccessful) {
            Log.d(TAG, "onResponse: response.isSuccessful")
            // A null body fails this check and goes to the else branch.
            if (response.body()?.isSuccess() == true) {
                onSuccess(call, response.body()!!)
                callBack?.let {
                    val data = gson.toJson(
                        mapOf(
                            "url" to url,
                            "traceId" to traceId,
                            "errno" to response.body()!!.errno,
                            "msg" to (response.body()!!.errmsg ?: "")
                        )
                    )
                    it.invoke(gson.toJson(NetResponse("API", "api_succeed", "Info", data, url)))
                }
            } else {
                // Either expiry code runs the handler first, and onUnSuccess still runs
                // afterwards.
                if (response.body()?.errno == BaseResponse.TOKEN_EXPIRED_2
                    || response.body()?.errno == BaseResponse.TOKEN_EXPIRED
                ) {
                    tokenErrorDefaultHandler?.invoke()
                }

                // With a null body, subclasses get an empty message and errno 0.
                onUnSuccess(
                    call, response.body()?.errmsg ?: "",
                    response.body()?.errno ?: 0
                )
                // The log event is skipped when the body is null, although onUnSuccess has already
                // run.
                response.body()?.let {
                    callBack?.let { back ->
                        back(
                            gson.toJson(
                                NetResponse(
                                    "API",
                                    "api_response_data_error",
                                    "Error",
                                    gson.toJson(
                                        mapOf(
                                            "url" to url,
                                            "traceId" to traceId,
                                            "errno" to it.errno,
                                            "msg" to (it.errmsg ?: "")
                                        )
                                    ),
                                    url
                                )
                            )
                        )
                    }
                }

            }
        } else {
            // The error body stream is read only once, and that one string is passed both to the
            // log event and to onFail.
            val string = response.errorBody()?.string() ?: ""
            run {
                callBack?.let { back ->
                    back(
                        gson.toJson(
                            NetResponse(
                                "API",
                                "api_response_data_error",
                                "Error",
                                gson.toJson(
                                    mapOf(
                                        "url" to url,
                                        "traceId" to traceId,
                                        "errno" to response.code(),
                                        "msg" to string
                                    )
                                ),
                                url
                            )
                        )
                    )
                }
            }
            Log.d(TAG, "onResponse: response.isNotSuccessful")
            FLog.d("onFail $string")
            // httpCode is the HTTP status here, for example 404.
            onFail(call, string, response.code())
        }
    }

    override fun onFailure(call: Call<T>, throwable: Throwable) {
        Log.d(TAG, "onFailure: ")
        // Runs before the failure is mapped to a code.
        ExceptionProcess.commonProcess(throwable)
        //todo：对网络的各个异常的情况属于一个通用处理，应该做到通用处理，而不应该到各个部分进行处理
        val errno = when (throwable) {
            is SocketTimeoutException -> {
                NETWORK_EXCEPTION_SOCKET_TIMEOUT
            }
            is NetWorkCheckInterceptor.NetUnAvailableException -> {
                NETWORK_EXCEPTION_NET_UNAVAILABLE
            }
            else -> {
                // Any throwable other than a timeout or the interceptor's no-network exception is
                // mapped to -3.
                NETWORK_EXCEPTION_OTHER
            }
        }
        val url = call.request().url.encodedPath
        callBack?.let {
            val data = gson.toJson(
                mapOf(
                    "url" to url,
                    "traceId" to "",
                    "errno" to errno,
                    "msg" to (throwable.message ?: "")
                )
            )

            it.invoke(gson.toJson(NetResponse("API", "api_error", "Error", data, url)))
        }

        // Subclasses get an empty body and a negative code, for example -1 after a timeout, which
        // keeps these apart from HTTP statuses because those are always positive.
        onFail(call, "", errno)
    }
}
