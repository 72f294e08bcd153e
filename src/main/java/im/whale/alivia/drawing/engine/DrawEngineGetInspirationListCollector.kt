/*
 * Forwards each emitted inspiration list to the LiveData as a success ResultState. Because it uses
 * postValue, emit may run on any thread.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.flow.FlowCollector

class DrawEngineGetInspirationListCollector(
    private val result: MutableLiveData<ResultState<GetInspirationListResponse>>
) : FlowCollector<GetInspirationListResponse> {

    override suspend fun emit(value: GetInspirationListResponse) {
        result.postValue(ResultState.onAppSuccess(value))
    }
}
