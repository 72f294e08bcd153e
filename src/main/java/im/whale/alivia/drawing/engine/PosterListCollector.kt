/*
 * Collects a poster list response, rebuilds each poster's listPoster by parsing that poster's
 * extend JSON, then posts the whole response as success.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.flow.FlowCollector

class PosterListCollector(private val result: MutableLiveData<ResultState<GetPosterListResponse>>) :
    FlowCollector<GetPosterListResponse> {
    override suspend fun emit(value: GetPosterListResponse) {
        val gson = Gson()
        val type1 = PosterBeanListType().type
        value.posters.forEach { poster ->
            val posterBeanList: List<GetPosterListResponse.PosterBean> =
                gson.fromJson(poster.extend, type1)
            // Clearing first keeps listPoster equal to the parsed list, with no duplicates if the
            // same response object is collected again.
            poster.listPoster.clear()
            poster.listPoster.addAll(posterBeanList)
        }
        result.postValue(ResultState.onAppSuccess(value))
    }
}
