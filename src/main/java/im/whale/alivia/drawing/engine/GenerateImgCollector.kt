/*
 * Takes each result from the generate-image request flow and posts it to the shared LiveData as a
 * success state.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData

import im.whale.alivia.drawing.http.response.GenerateImgResponse
import im.whale.isd.common.http.ResultState

import kotlinx.coroutines.flow.FlowCollector

// 数据收集器
class GenerateImgCollector(
    private val result: MutableLiveData<ResultState<GenerateImgResponse>>
) : FlowCollector<GenerateImgResponse> {
    /**
     * postValue allows emitting from a background coroutine, and rapid successive posts may reach
     * observers only as the last value.
     */
    override suspend fun emit(value: GenerateImgResponse) {
        result.postValue(ResultState.onAppSuccess(value))
    }
}
