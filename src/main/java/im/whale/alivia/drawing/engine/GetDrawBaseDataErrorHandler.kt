/*
 * Handles failures of the base drawing data request. It logs the message and posts the exception
 * as an error state to the LiveData shared with the success path.
 */
package im.whale.alivia.drawing.engine

import android.util.Log

import androidx.lifecycle.MutableLiveData

import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ResultState

// 错误处理
internal class GetDrawBaseDataErrorHandler(
    private val result: MutableLiveData<ResultState<GetDrawBaseDataResponse>>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.e(TAG, "getDrawBaseData: ${throwable.message}")
        // The cast requires the throwable to be an AppException, so ResultState.onAppError
        // receives that type.
        result.postValue(ResultState.onAppError(throwable as AppException))
    }
}
