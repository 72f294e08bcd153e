package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal const val TAG = "DrawEngine"

/**
 * Lazily built on first use and guarded by a lock, so every thread shares this one instance.
 */
val DrawEngineCoroutine: DrawEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DrawEngine() } // This is Holder

/**
 * MainScope runs launched requests on the main dispatcher, and because of its supervisor job, one
 * failed request does not cancel the others.
 */
open class DrawEngine : CoroutineScope by MainScope() {
    /**
     * 获取相册列表
     */
    fun getPosterList(
        result: MutableLiveData<ResultState<GetPosterListResponse>>
    ) = launchFlow(DrawApiProvider, PosterListErrorHandler(result), PosterListCollector(result)) { it ->
        requestPosterList(it as BaseApi)
    }

    /**
     * 获取绘图灵感
     */
    fun getInspirationList(result: MutableLiveData<ResultState<GetInspirationListResponse>>) =
        launchFlow(
            DrawApiProvider,
            { result.postValue(ResultState.onAppError(it as AppException)) },
            object : FlowCollector<GetInspirationListResponse> {
                override suspend fun emit(value: GetInspirationListResponse) {
                    result.postValue(ResultState.onAppSuccess(value))
                }
            }
        ) { it ->
            requestInspirationList(it as BaseApi)
        }
}


/**
 * Each call builds a fresh cold flow and collects it once in this scope. Errors go to onError and
 * values go to collector.
 */
fun <T : Any, A> CoroutineScope.launchFlow(
    api: () -> A,
    onError: (Throwable) -> Unit,
    collector: FlowCollector<T>,
    response: suspend FlowCollector<T>.(it: A) -> Unit
) {
    val reqLauncher = {
        flow<T> {
            // api() runs inside the flow, so a failure creating the API also reaches catch.
            response.invoke(this, api.invoke())
        }
    }
    this.launch {
        // catch only sees upstream failures. An exception thrown by collector is not routed to
        // onError.
        reqLauncher.invoke().catch {
            onError(it)
        }.collect(collector)
    }
}
