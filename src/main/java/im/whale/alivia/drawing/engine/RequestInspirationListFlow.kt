/*
 * Performs the inspiration list request for launchFlow, records analytics for the outcome, and
 * either emits the body's data or throws. A success needs HTTP 200, a body and isSuccess;
 * otherwise an AppException built from the body's errno and errmsg, or from the HTTP code, is
 * thrown. Each exception raised in the block is tracked once as a failure and rethrown; exceptions
 * that are not AppException go through ExceptionHandle.handleException first.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<GetInspirationListResponse>.requestInspirationList(api: BaseApi) {
    var reqUrl: String? = null
    try {
        val response = (api as DrawApi).getInspirationList()
        // valid request url before handle response
        try {
            // Read in its own try, so a failure here only leaves reqUrl null, which analytics then
            // records as an empty path.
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
            // Null data still emits, as a NODATA value, so the collector still posts a success.
            val nodata = data ?: NODATA() as GetInspirationListResponse
            // 处理返回结果
            emit(nodata)
        } else {
            if (bean != null) {
                if (bean.errno == 65002 || bean.errno == 62357) {
                    throw AppException(bean.errno ?: response.code(), "Token Expired")
                }
            }
            Log.e("=====", "===1111===" + bean?.errmsg)
            // Fallback examples: HTTP 500 with no body gives AppException(500, "response error");
            // errno 7 with an empty errmsg gives (7, "response error").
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
        // Also runs for the AppExceptions thrown above, so a token error or a bad response is
        // tracked as http_err before being rethrown.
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
