/*
 * Sends the inspiration-detail request and emits the response data into the flow when the call
 * succeeds. Every other outcome leaves as a thrown exception. Failures are tracked in analytics,
 * except cancellation, which is caught by the general Exception handler and rethrown before any
 * tracking.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.request.getInspirationDetailRequest
import im.whale.alivia.drawing.http.response.GetInspirationDetailResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<GetInspirationDetailResponse>.inspirationDetailRequestFlow(
    _api: BaseApi, request: getInspirationDetailRequest
) {
    // Kept outside the try so the catch block can report the path, or an empty string when the
    // request failed before it was read.
    var url: String? = null
    try {


      val baseResponse = (_api as DrawApi).getInspirationDetail(request)
        try {
            // A failure to read the path is only logged, so it never turns a successful response
            // into an error.
            url = baseResponse.raw().request.url.encodedPath
        } catch (e: Exception) {
            Log.e("retro-flow", "get request url failed", e)
        }

        val result: GetInspirationDetailResponse?

        val body = baseResponse.body()

        // All three must hold, so an HTTP 200 whose body is null or reports failure is treated as
        // an error.
        if (baseResponse.code() == 200 && body != null && body.isSuccess()) {
            AnalyticsHelper.trackApiRequestSuccess("", url ?: "", -1, "")
            result = body.data ?: NODATA() as GetInspirationDetailResponse
            emit(result)
        } else {
            // 65002 / 62357: the login token is no longer valid
            if ((body?.errno == 65002) || body?.errno == 62357) {
                throw AppException(
                    body?.errno ?: baseResponse.code(),
                    "Token Expired"
                )
            }
            Log.e("=====", "===1111===" + body?.errmsg)

            // The errno wins over the HTTP status; an empty or null errmsg becomes "response
            // error".
            throw AppException(
                body?.errno ?: baseResponse.code(),
                body?.errmsg.orEmpty().let { it.ifEmpty { "response error" } }
            )
        }
    } catch (e: Exception) {
        // This check must come before the tracking and wrapping below, or a cancelled coroutine
        // would be recorded and rethrown as an ordinary error.
        if (e is CancellationException) {
            throw e
        }
        AnalyticsHelper.trackApiRequestFailed(
            "",
            "http_err",
            url ?: "",
            -1,
            e.message ?: "unknown error"
        )
        if (e is AppException) {
            throw e
        }
        throw ExceptionHandle.handleException(e)
    }
}
