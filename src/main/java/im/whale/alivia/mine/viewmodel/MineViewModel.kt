/*
 * Holds the LiveData results for updating the user's profile and for deleting the account. Each
 * call launches on the main thread, asks MineEngineCoroutine for a LiveData, and adds it as a
 * source of the matching MediatorLiveData, which posts every value on. Callers observe
 * updateUserInfoState or accountLogoutState for the ResultState outcome.
 */
package im.whale.alivia.mine.viewmodel

import android.util.Log

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope

import im.whale.alivia.mine.engine.MineEngineCoroutine
import im.whale.alivia.mine.http.request.UpdateUserInfoRequest
import im.whale.isd.common.base.BaseViewModel
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.ResultState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MineViewModel : BaseViewModel() {
    //更新用户信息
    var updateUserInfoState = MediatorLiveData<ResultState<NODATA>>()

    //账户注销
    var accountLogoutState = MediatorLiveData<ResultState<NODATA>>()

    /**
     * 更新用户信息
     */
    fun updateUserInfo(name: String, headUrl: String) {
        // addSource must run on the main thread, which is why Dispatchers.Main is used.
        viewModelScope.launch(Dispatchers.Main) {
            val param = UpdateUserInfoRequest()
            // Empty strings leave the field unset, so only the values actually supplied go into
            // the request.
            if (name.isNotEmpty()) {
                param.real_name = name
            }
            if (headUrl.isNotEmpty()) {
                param.avatar = headUrl
            }
            updateUserInfoState.addSource(MineEngineCoroutine.updateUserInfo(param)) {
                Log.e("MineViewModel", "===updateUserInfoState")
                updateUserInfoState.postValue(it)
            }
        }
    }

    /**
     * 账号注销
     */
    fun accountLogout() {
        viewModelScope.launch(Dispatchers.Main) {
            // Each call adds the engine's newly returned LiveData as an additional source.
            accountLogoutState.addSource(MineEngineCoroutine.accountLogout()) {
                Log.e("MineViewModel", "===accountLogout")
                accountLogoutState.postValue(it)
            }
        }
    }
}
