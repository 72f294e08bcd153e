/*
 * Exposes the drawing network calls as LiveData of ResultState, in two styles. The overloads that
 * take a LiveData go through launchFlow in the engine's MainScope: a DrawApi from DrawApiProvider
 * is passed to a request function that emits the body's data, and a collector or error handler
 * posts the outcome into the caller's LiveData. The other methods build their own LiveData, post
 * loading or a cached value, then run the injected drawApi through requestFlow on GlobalScope with
 * the IO dispatcher. DrawEngineCoroutine holds one shared, lazily built instance.
 */
package im.whale.alivia.drawing.engine

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.tellalor.base.utils.FileUtil
import com.tellalor.framework.model.ModelUtils
import im.whale.alivia.drawing.bean.PartBean
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.request.GenerateImgRequest
import im.whale.alivia.drawing.http.request.GetImgMaskRequest
import im.whale.alivia.drawing.http.request.GetImgMaskResultRequest
import im.whale.alivia.drawing.http.request.getInspirationDetailRequest
import im.whale.alivia.drawing.http.response.GenerateImgResponse
import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.alivia.drawing.http.response.GetInspirationDetailResponse
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.http.catchError
import im.whale.isd.common.http.injectApi
import im.whale.isd.common.http.next
import im.whale.isd.common.http.requestFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal const val TAG = "DrawEngine"

/**
 * Built on first access; SYNCHRONIZED makes threads that race on that first read get the same
 * instance, which then lives as long as the process, along with its MainScope.
 */
val DrawEngineCoroutine: DrawEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DrawEngine() } // This is Holder

/**
 * MainScope runs launched requests on the main dispatcher, and because of its supervisor job, one
 * failed request does not cancel the others.
 *
 * Each call returns a new LiveData that gets a loading state first and then one success or error
 * from the request. Callers must observe the returned instance, because nothing is shared between
 * calls.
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
                // Posts each emitted value as success; requestInspirationList emits at most once
                // per request, so at most one success reaches the LiveData.
                override suspend fun emit(value: GetInspirationListResponse) {
                    result.postValue(ResultState.onAppSuccess(value))
                }
            }
        ) { it ->
            requestInspirationList(it as BaseApi)
        }

    // The LiveData API (from DrawEngine.2.kt): each call returns a new LiveData that gets a loading
    // state first and then one success or error from the request.
    private val drawApi by injectApi<DrawApi>()

    // 获取绘图基础数据：缓存存在且未过期时先回传缓存，同时始终发起网络请求
    fun getDrawBaseData(): MutableLiveData<ResultState<GetDrawBaseDataResponse>> {
        val cachePut = MutableLiveData<ResultState<GetDrawBaseDataResponse>>()
        var needReqNetwork = true
        var cacheResponse: GetDrawBaseDataResponse? = null
        // Index 0 is read below as the cache time in milliseconds, as set by FileUtil.getCache;
        // index 1 is not read here.
        val time = LongArray(2) //缓存时间戳
        val cache: String? = FileUtil.getCache(GetDrawBaseDataResponse::class.java.name, time)
        if (!TextUtils.isEmpty(cache)) {
            cacheResponse = ModelUtils.create(cache, GetDrawBaseDataResponse::class.java)
            // The cache counts as fresh for 10 seconds: stored at 1_000_000 and read at 1_005_000
            // gives 1_010_000 < 1_005_000, false, so the cached value is posted; read at 1_015_000
            // it is true, so loading is posted instead.
            needReqNetwork = time[0] + 10000 < System.currentTimeMillis() //缓存时间
        }
        if (needReqNetwork) {
            cachePut.postValue(ResultState.onAppLoading())
        } else if (cacheResponse != null) {
            cachePut.postValue(
                ResultState.onAppSuccess(
                    cacheResponse
                )
            )
        }
        // The request runs whether or not the cache was fresh, so a cached success is followed by
        // a second success or an error; postValue is used because this runs off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                getDrawBaseData()
            }.catchError {
                cachePut.postValue(ResultState.onAppError(it as AppException))
            }.next {
                cachePut.postValue(ResultState.onAppSuccess(it))
            }
        }
        return cachePut
    }

    // 获取海报列表
    fun getPosterList(): MutableLiveData<ResultState<GetPosterListResponse>> {
        // Unlike getPosterList(result), the response is posted unchanged: no poster gets its
        // listPoster filled from its extend JSON.
        val liveData = MutableLiveData<ResultState<GetPosterListResponse>>()
        // postValue hands the value to the main thread later; if the request finishes first,
        // LiveData delivers only the newer value, so observers may never see loading.
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                getPosterList()
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                liveData.postValue(ResultState.onAppSuccess(it))
            }
        }
        return liveData
    }

    // 获取灵感详情
    fun getInspirationDetail(request: getInspirationDetailRequest): MutableLiveData<ResultState<GetInspirationDetailResponse>> {
        val liveData = MutableLiveData<ResultState<GetInspirationDetailResponse>>()
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                getInspirationDetail(request)
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                liveData.postValue(ResultState.onAppSuccess(it))
            }
        }
        return liveData
    }

    // 获取灵感列表
    fun getInspirationList(): MutableLiveData<ResultState<GetInspirationListResponse>> {
        // Unlike getInspirationList(result), this goes through the injected drawApi and
        // requestFlow instead of requestInspirationList and launchFlow.
        val liveData = MutableLiveData<ResultState<GetInspirationListResponse>>()
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                getInspirationList()
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                liveData.postValue(ResultState.onAppSuccess(it))
            }
        }
        return liveData
    }

    // 生成图片
    fun generateImg(request: GenerateImgRequest): MutableLiveData<ResultState<GenerateImgResponse>> {
        val liveData = MutableLiveData<ResultState<GenerateImgResponse>>()
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                generateImg(request)
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                liveData.postValue(ResultState.onAppSuccess(it))
            }
        }
        return liveData
    }

    // 更换图片
    fun changeImg(request: GenerateImgRequest): MutableLiveData<ResultState<GenerateImgResponse>> {
        // Same request and response types as generateImg, but calls the DrawApi changeImg
        // endpoint.
        val liveData = MutableLiveData<ResultState<GenerateImgResponse>>()
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                changeImg(request)
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                liveData.postValue(ResultState.onAppSuccess(it))
            }
        }
        return liveData
    }

    // 获取图片分区
    fun getImgMask(request: GetImgMaskRequest): MutableLiveData<ResultState<List<PartBean>>> {
        val liveData = MutableLiveData<ResultState<List<PartBean>>>()
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            // The response is not posted directly here; in next it is handed to an
            // ImgMaskCollector bound to this LiveData, which decides what gets posted.
            drawApi.requestFlow {
                getImgMask(request)
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                // One PartBean per contour.
                ImgMaskCollector(liveData).emit(it)
            }
        }
        return liveData
    }

    // 获取图片蒙版结果
    fun getImgMaskResult(request: GetImgMaskResultRequest): MutableLiveData<ResultState<GetImgMaskResultResponse>> {
        val liveData = MutableLiveData<ResultState<GetImgMaskResultResponse>>()
        liveData.postValue(ResultState.onAppLoading())
        GlobalScope.launch(Dispatchers.IO) {
            drawApi.requestFlow {
                getImgMaskResult(request)
            }.catchError {
                liveData.postValue(ResultState.onAppError(it as AppException))
            }.next {
                liveData.postValue(ResultState.onAppSuccess(it))
            }
        }
        return liveData
    }
}


/**
 * Runs one request as a cold flow in the receiver scope: response is called with the flow's
 * collector as receiver so it can emit, emitted values go to collector, and upstream exceptions go
 * to onError. With DrawEngine as receiver, the coroutine starts on the main dispatcher.
 */
fun <T : Any, A> CoroutineScope.launchFlow(
    api: () -> A,
    onError: (Throwable) -> Unit,
    collector: FlowCollector<T>,
    response: suspend FlowCollector<T>.(it: A) -> Unit
) {
    // A lambda, so the flow and the call to api are made only when it is invoked below.
    val reqLauncher = {
        flow<T> {
            // Because api is invoked inside the flow, a failure while building the service reaches
            // catch and onError just as a request failure does.
            response.invoke(this, api.invoke())
        }
    }
    this.launch {
        // After onError runs, the flow completes without emitting, so the caller's LiveData holds
        // only the error.
        reqLauncher.invoke().catch {
            onError(it)
        }.collect(collector)
    }
}
