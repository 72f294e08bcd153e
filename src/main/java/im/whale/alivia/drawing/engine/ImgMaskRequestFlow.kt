/*
 * Sends a mask request with the given parameters and either emits the mask data or throws. The
 * path is read from the raw request so both success and failure tracking can name the endpoint.
 * Because emit runs inside the try, an exception thrown by the downstream collector is also
 * caught, tracked as a failure and rethrown.
 */
package im.whale.alivia.drawing.engine

import android.util.Log
import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.request.GetImgMaskRequest
import im.whale.alivia.drawing.http.response.GetImgMaskResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * requestFlow body for DrawApi.getImgMask
 */
internal suspend fun FlowCollector<GetImgMaskResponse>.imgMaskRequestFlow(
    api: BaseApi,
    param: GetImgMaskRequest
) {
    // Kept outside the try so the catch can use it, and it stays null if getImgMask itself throws.
    var endpointPath: String? = null
    try {
        val response = (api as DrawApi).getImgMask(param)

        endpointPath = try {
            response.raw().request.url.encodedPath
        } catch (e: Exception) {
            Log.e("retro-flow", "get request url failed", e)
            null
        }

        val body = response.body()
        // All three checks must hold: HTTP 200, a non-null body, and the body reporting success.
        if (response.code() == 200 && body != null && body.isSuccess()) {
            AnalyticsHelper.trackApiRequestSuccess("", endpointPath ?: "", -1, "")
            emit(body.data ?: NODATA() as GetImgMaskResponse)
        } else {
            // These errno values are rethrown with a fixed "Token Expired" message.
            if (body != null && (body.errno == 65002 || body.errno == 62357)) {
                throw AppException(body.errno ?: response.code(), "Token Expired")
            }
            Log.e("=====", "===1111===" + body?.errmsg)
            // The errno is preferred over the HTTP code, and a null or empty errmsg becomes
            // "response error".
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
        // AppExceptions are rethrown as is, and every other exception is converted by
        // ExceptionHandle.
        if (exception is AppException) {
            throw exception
        }
        throw ExceptionHandle.handleException(exception)
    }
}
