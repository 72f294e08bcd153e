/*
 * Handles a failed mask result query by logging its message and posting the error to the result
 * LiveData, in the same way as the mask error handler.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ResultState

/**
 * 查询遮罩结果接口 失败数据处理: 记录错误, 并以 AppException 回传结果
 */
internal class ImgMaskResultErrorHandler(
    private val result: MutableLiveData<ResultState<GetImgMaskResultResponse>>
) : (Throwable) -> Unit {
    override fun invoke(catchError: Throwable) {
        Log.e(TAG, "getImgMaskResult: ${catchError.message}")
        // Observers read the failure as an AppException wrapped by ResultState.onAppError.
        val appException = catchError as AppException
        result.postValue(ResultState.onAppError(appException))
    }
}
