/*
 * Runs the poster list request the same way as requestInspirationList: it checks the response,
 * records success or failure analytics, emits the data, and throws AppException on failure.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<GetPosterListResponse>.requestPosterList(api: BaseApi) {
    var reqUrl: String? = null
    try {
        val response = (api as DrawApi).getPosterList()
        // valid request url before handle response
        try {
            reqUrl = response.raw().request.url.encodedPath
        } catch (e: Exception) {
            Log.e("retro-flow", "get request url failed", e)
        }

        val bean = response.body()
        // 请求体成功 并且 数据体也是成功的
        if (response.code() == 200 && bean != null && bean.isSuccess()) {
            AnalyticsHelper.trackApiRequestSuccess(
                errMsg = "",
                path = reqUrl ?: "",
                errCode = -1,
                traceId = ""
            )
            val data = bean.data
            // Unlike the inspiration variant, null data returns without emitting: success is
            // already tracked, yet PosterListCollector never runs and nothing is posted to the
            // caller's LiveData.
            val nodata = data ?: return
            // 处理返回结果
            emit(nodata)
        } else {
            if (bean != null) {
                // These two errno values get the fixed message "Token Expired" instead of the
                // server's errmsg.
                if (bean.errno == 65002 || bean.errno == 62357) {
                    throw AppException(bean.errno ?: response.code(), "Token Expired")
                }
            }
                    Log.e("=====", "===1111===" + bean?.errmsg)
            throw AppException(
                bean?.errno ?: response.code(), bean?.errmsg.run {
                    if (isNullOrEmpty()) {
                        "response error"
                    } else {
                        this
                    }
                }
            )
        }
    } catch (e: Exception) {
        // Also runs for the AppExceptions thrown above and for exceptions raised by the collector
        // during emit, so each is tracked as http_err before being rethrown.
        AnalyticsHelper.trackApiRequestFailed(
            "",
            "http_err",
            reqUrl ?: "",
            -1,
            e.message ?: "unknown error"
        )
        if (e is AppException) {
            throw e
        } else {
            throw ExceptionHandle.handleException(e)
        }
    }
}
