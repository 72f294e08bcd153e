/*
 * Acts as the Throwable callback for the generate-image request. It logs the message and posts the
 * exception as an error state to the LiveData that also carries successes.
 */
package im.whale.alivia.drawing.engine

import android.util.Log

import androidx.lifecycle.MutableLiveData

import im.whale.alivia.drawing.http.response.GenerateImgResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ResultState

// 错误处理
internal class GenerateImgErrorHandler(
    private val result: MutableLiveData<ResultState<GenerateImgResponse>>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Logging happens first, so the failure is recorded whether or not anything observes the
        // LiveData.
        Log.e(TAG, "getInspirationDetail: ${throwable.message}")
        result.postValue(ResultState.onAppError(throwable as AppException))
    }
}
