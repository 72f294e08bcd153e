/*
 * Runs the draw base data request inside a flow collector and ends in exactly one outcome: an
 * emitted value or a thrown exception. The endpoint path is read from the raw request so that both
 * analytics events can name it. A response counts as success only with HTTP 200, a non-null body
 * and the body's own success check.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * requestFlow body for DrawApi.getDrawBaseData: emits the response data, tracks success or failure.
 */
internal suspend fun FlowCollector<GetDrawBaseDataResponse>.drawBaseDataFlow(api: BaseApi) {
    // Declared outside the try so the catch block can still report the path; it stays null when
    // the call itself throws.
    var endpointPath: String? = null
    try {
        val response = (api as DrawApi).getDrawBaseData()

        // Failing to read the path is only logged, so it never turns a good response into an
        // error.
        endpointPath = try {
            response.raw().request.url.encodedPath
        } catch (e: Exception) {
            Log.e("retro-flow", "get request url failed", e)
            null
        }

        val body = response.body()
        if (response.code() == 200 && body != null && body.isSuccess()) {
            AnalyticsHelper.trackApiRequestSuccess("", endpointPath ?: "", -1, "")
            emit(body.data ?: NODATA() as GetDrawBaseDataResponse)
        } else {
            // These two errno values get a fixed "Token Expired" message instead of the server's
            // errmsg.
            if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                throw AppException(body.errno ?: response.code(), "Token Expired")
            }
            Log.e("=====", "===1111===" + body?.errmsg)
            throw AppException(body?.errno ?: response.code(), (body?.errmsg ?: "").ifEmpty { "response error" })
        }
    } catch (exception: Exception) {
        AnalyticsHelper.trackApiRequestFailed(
            "",
            "http_err",
            endpointPath ?: "",
            -1,
            exception.message ?: "unknown error"
        )
        // AppExceptions built above pass through unchanged, and anything else goes through
        // ExceptionHandle first.
        if (exception is AppException) {
            throw exception
        }
        throw ExceptionHandle.handleException(exception)
    }
}
