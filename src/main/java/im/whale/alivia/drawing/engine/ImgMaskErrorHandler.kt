/*
 * Reports a failed mask request by logging its message and posting it as an error state to the
 * LiveData type the mask collector fills.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.bean.PartBean
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ResultState

/**
 * 获取图片遮罩接口 失败数据处理: 记录错误, 并以 AppException 回传结果
 */
internal class ImgMaskErrorHandler(
    private val result: MutableLiveData<ResultState<List<PartBean>>>
) : (Throwable) -> Unit {
    override fun invoke(catchError: Throwable) {
        Log.e(TAG, "getImgMask: ${catchError.message}")
        // Observers receive the failure as an AppException, the type the request flow throws for
        // rejected responses.
        val appException = catchError as AppException
        result.postValue(ResultState.onAppError(appException))
    }
}
