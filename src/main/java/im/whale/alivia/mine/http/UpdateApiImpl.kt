/*
 * Fluent builder that posts the update-config query and hands each outcome to handlers on a
 * caller-given coroutine scope. A caller gets an instance from observe, may set baseUrl and the
 * two error handlers, then calls getUpdateConfig. That call enqueues the request and then calls
 * onStart. Each outcome launches its handling on the stored scope and then calls onComplete.
 */
package im.whale.alivia.mine.http

import com.im.whale.base.direct_retrofit.BaseDirectRetrofit
import com.im.whale.base.direct_retrofit.BaseDirectRetrofitCallback
import com.im.whale.base.direct_retrofit.SimpleApiExceptionHandler
import com.im.whale.base.direct_retrofit.SimpleNetExceptionHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class UpdateApiImpl private constructor() : BaseDirectRetrofit() {

    companion object {
        @JvmStatic
        fun observe(scope: CoroutineScope): UpdateApiImpl {
            return UpdateApiImpl().apply {
                lifecycleScope = scope
            }
        }
    }

    fun baseUrl(baseUrl: String): UpdateApiImpl {
        this.baseUrl = baseUrl
        return this
    }

    /**
     * The lambda is always wrapped, even when null, so the stored handler is then non-null and the
     * shared default is not used.
     */
    fun unSuccessHandler(apiExceptionHandler: ((errmsg: String, errno: Int) -> Unit)?): UpdateApiImpl {
        this.apiExceptionHandler = object : SimpleApiExceptionHandler() {
            override fun process(errmsg: String, errno: Int) {
                apiExceptionHandler?.invoke(errmsg, errno)
            }
        }
        return this
    }

    /**
     * Passing null here also ends in the shared default, because onFail checks for null.
     */
    fun netErrorHandler(netExceptionHandler: SimpleNetExceptionHandler? = BaseDirectRetrofitCallback.defaultNetExceptionHandler): UpdateApiImpl {
        this.netExceptionHandler = netExceptionHandler
        return this
    }

    fun getUpdateConfig(req: GetUpdateConfigReq, callback: (data: GetUpdateConfigResp) -> Unit) {
        // The service is created with the baseUrl held at this moment.
        create(UpdateApiRetrofit::class.java, baseUrl).getUpdateConfig(req).enqueue(object : BaseDirectRetrofitCallback<GetUpdateConfigResp>() {
            override fun onSuccess(call: Call<GetUpdateConfigResp>, response: GetUpdateConfigResp) {
                // With no scope set, the callback is skipped. onComplete is called as soon as
                // launch returns, so it may run before the callback does.
                lifecycleScope?.launch {
                    callback(response)
                }
                onComplete()
            }

            override fun onUnSuccess(call: Call<GetUpdateConfigResp>, errmsg: String, errno: Int) {
                lifecycleScope?.launch {
                    if (apiExceptionHandler == null) {
                        BaseDirectRetrofitCallback.defaultApiExceptionHandler.process(errmsg, errno)
                    } else {
                        apiExceptionHandler?.process(errmsg, errno)
                    }
                }
                onComplete()
            }

            override fun onFail(call: Call<GetUpdateConfigResp>, errBody: String, httpCode: Int) {
                lifecycleScope?.launch {
                    if (netExceptionHandler == null) {
                        BaseDirectRetrofitCallback.defaultNetExceptionHandler.process(errBody, httpCode)
                    } else {
                        netExceptionHandler?.process(errBody, httpCode)
                    }
                }
                onComplete()
            }
        })
        onStart()
    }

    /**
     * This is a Call-returning copy of the same POST path, so the request can be enqueued with
     * BaseDirectRetrofitCallback.
     */
    private interface UpdateApiRetrofit {
        @POST("/bapi/alivia/app-update/query")
        fun getUpdateConfig(@Body req: GetUpdateConfigReq): Call<GetUpdateConfigResp>
    }
}
