/*
 * Takes the base drawing data, posts it to the LiveData as a success, then stores it as JSON in
 * the file cache.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData

import com.tellalor.base.utils.FileUtil
import com.tellalor.framework.model.ModelUtils

import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.isd.common.http.ResultState

import kotlinx.coroutines.flow.FlowCollector

// 数据收集器
class GetDrawBaseDataCollector(
    private val result: MutableLiveData<ResultState<GetDrawBaseDataResponse>>
) : FlowCollector<GetDrawBaseDataResponse> {
    override suspend fun emit(value: GetDrawBaseDataResponse) {
        result.postValue(ResultState.onAppSuccess(value))
        // The cache key is the response class's full name, so every emit writes under the same
        // key. Posting comes first, so observers are notified even if the cache write throws.
        FileUtil.writeToCache(GetDrawBaseDataResponse::class.java.name, ModelUtils.toJson(value))
    }
}
