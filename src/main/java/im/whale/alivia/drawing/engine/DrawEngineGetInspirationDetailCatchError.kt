/*
 * Logs a failed inspiration-detail request and posts it to the LiveData as an error ResultState.
 * The cast requires every throwable passed in to be an AppException.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetInspirationDetailResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ResultState

internal class DrawEngineGetInspirationDetailCatchError(
    private val result: MutableLiveData<ResultState<GetInspirationDetailResponse>>,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Log.e(TAG, "getInspirationDetail: ${e.message}")
        val appException = e as AppException
        result.postValue(ResultState.onAppError(appException))
    }
}
