package im.whale.isd.common.http

import androidx.lifecycle.MutableLiveData

/**
 * APP级全局异常解析
 * 全局统一处理异常响应数据
 * @receiver MutableLiveData<ResultState<T>>
 * @param result BapiResponse<T>
 */
fun <T> MutableLiveData<ResultState<T>>.paresResult(result: BapiResponse<T>) {
    value = if (result.isSuccess()) {
        // A successful response must carry non-null data, otherwise !! throws here.
        ResultState.onAppSuccess(result.data!!)
    } else {
        // Only msg is passed on; a missing errno becomes 0.
        ResultState.onAppError(error = AppException(result.errno?:0, result.msg))
    }
}

/**
 * APP级全局异常解析
 * 全局统一处理异常响应数据
 * @receiver MutableLiveData<ResultState<T>>
 * @param result T
 */
fun <T> MutableLiveData<ResultState<T>>.paresResult(result: T) {
    value = ResultState.onAppSuccess(result)
}

/**
 * APP级全局异常解析
 * 全局统一处理异常
 * @receiver MutableLiveData<ResultState<T>>
 * @param e Throwable
 */
fun <T> MutableLiveData<ResultState<T>>.paresException(e: Throwable) {
    // ExceptionHandle maps the throwable to an AppException.
    value = (ResultState.onAppError(ExceptionHandle.handleException(e)))
}
