/*
 * Posts each mask result response unchanged as a success state, with no conversion step.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 查询遮罩结果接口 成功的数据处理: 直接回传结果
 */
internal class ImgMaskResultCollector(
    private val result: MutableLiveData<ResultState<GetImgMaskResultResponse>>
) : FlowCollector<GetImgMaskResultResponse> {
    override suspend fun emit(value: GetImgMaskResultResponse) {
        // postValue lets the emitting coroutine run off the main thread.
        result.postValue(ResultState.onAppSuccess(value))
    }
}
