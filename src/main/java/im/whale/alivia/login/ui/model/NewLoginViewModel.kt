/*
 * Relays three login-related requests from NewLoginEngineCoroutine into observable state. Each
 * public method launches on the main dispatcher, attaches the LiveData returned by the engine as a
 * source of its matching mediator, and re-posts every emitted ResultState. Observers watch the
 * fields and calling a method starts the request.
 */
package im.whale.alivia.login.ui.model

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import im.whale.alivia.login.engine.NewLoginEngineCoroutine
import im.whale.alivia.login.entitys.req.ApplyAIRequest
import im.whale.alivia.login.entitys.rsp.AIApplyStatus
import im.whale.alivia.login.entitys.rsp.GetPositionResponse
import im.whale.isd.common.base.BaseViewModel
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewLoginViewModel:BaseViewModel() {
    /**
     * Each mediator gathers every source added by repeated calls, because this class never removes
     * a source.
     */
    var getPositionState = MediatorLiveData<ResultState<GetPositionResponse>>()
    var applyAIState = MediatorLiveData<ResultState<NODATA>>()
    var getAIApplyStatusState = MediatorLiveData<ResultState<AIApplyStatus>>()

    fun getPosition(){
        // The main dispatcher is used because MediatorLiveData.addSource must be called on the
        // main thread.
        viewModelScope.launch(Dispatchers.Main) {
            getPositionState.addSource(
                NewLoginEngineCoroutine.getPosition()
            ) {
                Log.e("NewLoginViewModel","===getPosition")
                getPositionState.postValue(it)
            }
        }

    }

    fun applyAI(request: ApplyAIRequest){
        viewModelScope.launch(Dispatchers.Main) {
            applyAIState.addSource(
                NewLoginEngineCoroutine.applyAI(request)
            ) {
                Log.e("NewLoginViewModel","===applyAI")
                applyAIState.postValue(it)
            }
        }
    }

    fun getAIApplyStatus(){
        viewModelScope.launch(Dispatchers.Main) {
            getAIApplyStatusState.addSource(
                NewLoginEngineCoroutine.getAIApplyStatus()
            ) {
                Log.e("NewLoginViewModel","===getAIApplyStatus")
                getAIApplyStatusState.postValue(it)
            }
        }

    }
}
