/*
 * Turns Retrofit service calls into Kotlin Flows and owns the shared Retrofit instances they use.
 * getRetrofit and getACRetrofit each build a client once from BEngine's global Retrofit and cache
 * it, and injectApi and injectACApi create service proxies lazily from them. requestFlow unwraps
 * the server envelope, emits the payload or throws AppException, and records the outcome through
 * AnalyticsHelper; catchError then sends the user to login for the token-expiry codes before
 * passing the error on.
 */
package im.whale.isd.common.http

import android.util.Log
import com.tellalor.framework.client.OkHttpClientUtil
import im.whale.alivia.MApp
import im.whale.alivia.common.URLConst
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.isd.common.DataCenter
import im.whale.isd.common.track.AnalyticsHelper
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit

class RetrofitFlow {

    companion object {
        private const val BASE_TEST_URL = "https://gateway.develop.example/"
        private var retrofitInstance: Retrofit? = null
        private var acRetrofitInstance: Retrofit? = null

        /**
         * Built on first call with 60 s timeouts and full body logging on the network side; later
         * calls return the cached instance, including any base URL set by updateBaseUrl.
         */
        @JvmStatic
        fun getRetrofit(): Retrofit {
            if (retrofitInstance == null) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                retrofitInstance = BEngine.getGlobalRetrofit().newBuilder()
                    .client(
                        OkHttpClientUtil.getClient().newBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addNetworkInterceptor(logging).build()
                    )
                    .build()
            }
            return retrofitInstance!!
        }

        /**
         * Takes its base URL from URLConst.WHALE_PUBLIC_URL, keeps the shared client's timeouts,
         * and is not changed by updateBaseUrl.
         */
        @JvmStatic
        fun getACRetrofit(): Retrofit {
            if (acRetrofitInstance == null) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                acRetrofitInstance = BEngine.getGlobalRetrofit().newBuilder()
                    .baseUrl(URLConst.WHALE_PUBLIC_URL)
                    .client(
                        OkHttpClientUtil.getClient().newBuilder()
                            .addNetworkInterceptor(logging).build()
                    )
                    .build()
            }
            return acRetrofitInstance!!
        }

        /**
         * Only rebuilds an instance that already exists, so before the first getRetrofit call this
         * does nothing. Services already made through injectApi keep the Retrofit they came from.
         */
        @JvmStatic
        fun updateBaseUrl(baseUrl: String?) {
            if (baseUrl == null) return
            retrofitInstance?.let {
                retrofitInstance = it.newBuilder().baseUrl(baseUrl).build()
            }
        }
    }
}

inline fun <reified T> injectApi(mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED) =
    lazy(mode) { RetrofitFlow.getRetrofit().create(T::class.java) }

inline fun <reified T> injectACApi(mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED) =
    lazy(mode) { RetrofitFlow.getACRetrofit().create(T::class.java) }

/**
 * The empty catch swallows every upstream error, so the collector sees only values emitted before
 * a failure and the call returns normally.
 */
suspend inline fun <T> Flow<T>.next(crossinline bloc: (suspend (T) -> Unit)) {
    catch { }.collect { it ->
        bloc(it)
    }
}

/**
 * Codes 65002 and 62357 are the ones requestFlow throws as Token Expired; for them the login
 * screen opens and the login is cleared. bloc gets every error, and the flow then completes
 * without rethrowing.
 */
fun <T> Flow<T>.catchError(bloc: (Throwable) -> Unit) = catch { e ->
    if (e is AppException) {
        if (e.errCode == 65002 || e.errCode == 62357) {
            NewLoginActivity.startLoginActivity(MApp.self())
            DataCenter.getInstance().quitLogin()
        }
    }
    bloc(e)
}

inline fun <reified T, R : BaseApi> R.requestFlow(
    crossinline request: suspend R.() -> Response<out BapiResponse<T>>
): Flow<T> = flow {
    var topic: String? = null
    // Set once the request has succeeded, so an exception raised after that point, such as one
    // thrown by the collector during emit, is rethrown as is instead of being tracked as a failed
    // request.
    var emitting = false
    try {
        val response = request.invoke(this@requestFlow)
        try {
            topic = response.raw().request.url.encodedPath
        } catch (ignore: Exception) {
            Log.e("retro-flow", "get request url failed", ignore)
        }
        val data = response.body()
        // Success needs HTTP 200, a parsed body and errno 10000; a 200 with another errno falls to
        // the branches below.
        if (response.code() == 200 && data != null && data.isSuccess()) {
            AnalyticsHelper.trackApiRequestSuccess("", topic ?: "", -1, "")
            // A null payload emits an empty T, from its no-argument constructor, instead of null.
            emitting = true
            emit(data.data ?: T::class.java.getDeclaredConstructor().newInstance())
        } else if (data != null && (data.errno == 65002 || data.errno == 62357)) {
            throw AppException(
                errCode = data.errno ?: response.code(),
                error = "Token Expired"
            )
        } else {
            Log.e(
                "=====",
                "===1111===" + data?.errmsg
            )
            // Example: HTTP 200 with errno 20001 and an empty errmsg gives AppException(20001,
            // "response error"); a 500 with no body gives errCode 500.
            throw AppException(
                errCode = data?.errno ?: response.code(),
                error = data?.errmsg.orEmpty().ifEmpty { "response error" }
            )
        }
    } catch (e: Exception) {
        // Cancellation propagates untouched, so a cancelled coroutine is not recorded as a failed
        // request.
        if (e is CancellationException || emitting) throw e
        AnalyticsHelper.trackApiRequestFailed("", "http_err", topic ?: "", -1, e.message ?: "unknown error")
        if (e is AppException) {
            throw e
        }
        // Other exceptions, such as I/O errors from the call, are converted into the AppException
        // that ExceptionHandle.handleException returns.
        throw ExceptionHandle.handleException(e)
    }
}

/**
 * Works like requestFlow for endpoints whose body isn't the envelope: any HTTP 200 with a body is
 * emitted as is, and other responses fail with the HTTP code and status message. flowOn below runs
 * the request on Dispatchers.IO.
 */
inline fun <reified T : Any, R : BaseApi> R.requestFlowNotBapi(
    crossinline request: suspend R.() -> Response<T>
): Flow<T> = flow {
    var topic: String? = null
    try {
        val response = request.invoke(this@requestFlowNotBapi)
        try {
            topic = response.raw().request.url.encodedPath
        } catch (ignore: Exception) {
            Log.e("retro-flow", "get request url failed", ignore)
        }
        val data = response.body()
        if (response.code() == 200 && data != null) {
            AnalyticsHelper.trackApiRequestSuccess("", topic ?: "", -1, "")
            Log.d("retro-flow", "$topic request success: ${response.raw()}")
            emit(data)
        } else {
            Log.e("retro-flow", "$topic request failed: ${response.raw()}")
            throw AppException(
                errCode = response.code(),
                error = response.message().orEmpty().ifEmpty { "response error" }
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AnalyticsHelper.trackApiRequestFailed("", "http_err", topic ?: "", -1, e.message ?: "unknown error")
        if (e is AppException) {
            throw e
        }
        throw ExceptionHandle.handleException(e)
    }
}.flowOn(Dispatchers.IO).onCompletion { e ->
    if (e != null) {
        // onCompletion only logs the error, which still reaches downstream handlers such as
        // catchError.
        Log.e("retro-flow", "request error", e)
    }
}
