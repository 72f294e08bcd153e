/*
 * Sends the image-mask-result request through the API and emits the response data into the
 * collecting flow on success. Otherwise it throws an AppException, after recording a failure
 * event. Cancellation is rethrown at once, so it is neither tracked nor wrapped.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.request.GetImgMaskResultRequest
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<GetImgMaskResultResponse>.imgMaskResultRequestFlow(
    _api: BaseApi, request: GetImgMaskResultRequest
) {
    // Declared outside the try so the failure tracker in the catch block can still report the
    // path, or an empty string if the call failed first.
    var url: String? = null
    try {


        val baseResponse = (_api as DrawApi).getImgMaskResult(request)
        try {
            // Only the encoded path is kept, without the query. A failure here is only logged and
            // does not stop the request.
            url = baseResponse.raw().request.url.encodedPath
        } catch (e: Exception) {
            Log.e("retro-flow", "get request url failed", e)
        }

        val result: GetImgMaskResultResponse?

        val body = baseResponse.body()

        // An HTTP 200 with a null or unsuccessful body still goes to the error branch.
        if (baseResponse.code() == 200 && body != null && body.isSuccess()) {
            AnalyticsHelper.trackApiRequestSuccess("", url ?: "", -1, "")
            result = body.data ?: NODATA() as GetImgMaskResultResponse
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

            // The code prefers the body's errno and falls back to the HTTP status, e.g. a 500 with
            // no body gives code 500 and message "response error".
            throw AppException(
                body?.errno ?: baseResponse.code(),
                body?.errmsg.orEmpty().let { it.ifEmpty { "response error" } }
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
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
        // Any other exception goes through ExceptionHandle.handleException, and whatever that
        // returns is thrown.
        throw ExceptionHandle.handleException(e)
    }
}
