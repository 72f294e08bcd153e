/*
 * Turns each mask response it receives into a list of parts and posts it as a success state.
 */
package im.whale.alivia.drawing.engine

import androidx.lifecycle.MutableLiveData
import im.whale.alivia.drawing.bean.PartBean
import im.whale.alivia.drawing.http.response.GetImgMaskResponse
import im.whale.isd.common.http.ResultState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取图片遮罩接口 成功的数据处理: 每个轮廓转换为一个 PartBean
 */
internal class ImgMaskCollector(
    private val result: MutableLiveData<ResultState<List<PartBean>>>
) : FlowCollector<GetImgMaskResponse> {
    override suspend fun emit(value: GetImgMaskResponse) {
        val list = ArrayList<PartBean>()
        // Order is kept, so part n holds contour n; an empty contour list posts an empty success
        // list.
        for (i in value.mask_contours.indices) {
            val partBean = PartBean()
            partBean.list = value.mask_contours[i]
            list.add(partBean)
        }
        // postValue allows this to run off the main thread, and observers see the value later on
        // it.
        result.postValue(ResultState.onAppSuccess(list))
    }
}
