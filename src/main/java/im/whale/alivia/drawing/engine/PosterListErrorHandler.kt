/*
 * Error callback for getPosterList(result): it logs the message under TAG, then posts the
 * throwable as an AppException error to the bound LiveData.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ResultState

class PosterListErrorHandler(
    private val result: MutableLiveData<ResultState<GetPosterListResponse>>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.e(TAG, "getPosterList: ${throwable.message}")
        val toAppException = (throwable as AppException)
        result.postValue(ResultState.onAppError(toAppException))
    }
}
