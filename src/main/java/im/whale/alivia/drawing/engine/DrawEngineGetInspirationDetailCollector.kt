/*
 * Forwards each emitted inspiration detail to the LiveData as a success ResultState. Because it
 * uses postValue, emit may run on any thread.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetInspirationDetailResponse
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.flow.FlowCollector

class DrawEngineGetInspirationDetailCollector(
    private val result: MutableLiveData<ResultState<GetInspirationDetailResponse>>
) : FlowCollector<GetInspirationDetailResponse> {

    override suspend fun emit(value: GetInspirationDetailResponse) {
        result.postValue(ResultState.onAppSuccess(value))
    }
}
