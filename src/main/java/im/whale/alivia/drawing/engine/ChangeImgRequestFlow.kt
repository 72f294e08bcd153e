/*
 * Sends the change-image request through DrawApi and turns the wrapped reply into either one
 * emitted result or a thrown exception. A success needs both HTTP 200 and a body whose isSuccess()
 * is true. Any other reply becomes an AppException carrying the body errno or the HTTP code. Each
 * outcome is reported to AnalyticsHelper with the request path, and every caught exception is
 * tracked before being rethrown.
 */
package im.whale.alivia.drawing.engine

import android.util.Log

import im.whale.alivia.drawing.http.DrawApi
import im.whale.alivia.drawing.http.request.GenerateImgRequest
import im.whale.alivia.drawing.http.response.GenerateImgResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.BapiResponse
import im.whale.isd.common.http.BaseApi
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.track.AnalyticsHelper

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs as an extension on the collector, so emit hands the result straight to whichever collector
 * calls it.
 */
suspend fun FlowCollector<GenerateImgResponse>.changeImgRequestFlow(
    api: BaseApi,
    request: GenerateImgRequest
) {
    val realApi = api as DrawApi

    // Declared outside the try so the catch block can still report the path. It stays null if the
    // call fails before a response exists.
    var path: String? = null
    try {
        val response = realApi.changeImg(request)
        try {
            // Reading the path has its own try, so a failure here is only logged and never fails
            // the request.
            path = response.raw().request.url.encodedPath
        } catch (e: Exception) {
            Log.e("retro-flow", "get request url failed", e)
        }

        val json = response.body() as BapiResponse<GenerateImgResponse>?
        when {
            // Example: HTTP 200 with isSuccess() false, or HTTP 500 with any body, both go to the
            // else branch.
            response.code() == 200 && json?.isSuccess() == true -> {
                AnalyticsHelper.trackApiRequestSuccess(
                    "",
                    path.orEmpty(),
                    -1,
                    ""
                )
                // A success with null data still emits once, using a NODATA instance in place of
                // the payload.
                emit(json.data ?: (NODATA() as GenerateImgResponse))
            }

            else -> {
                // Errno 65002 or 62357 gets the fixed message "Token Expired" instead of the
                // server errmsg.
                if (json != null && (json.errno == 65002 || json.errno == 62357)) {
                    throw AppException(json.errno ?: response.code(), "Token Expired")
                }

                Log.e("=====", "===1111===${json?.errmsg}")

                // Uses the HTTP code when the body has no errno, and "response error" when errmsg
                // is null or empty. For example, a 502 with no body gives code 502 and "response
                // error".
                throw AppException(
                    json?.errno ?: response.code(),
                    if (json?.errmsg.orEmpty()
                            .isEmpty()
                    ) "response error" else (json?.errmsg.orEmpty()),
                )
            }
        }

    } catch (e: Exception) {
        AnalyticsHelper.trackApiRequestFailed(
            "",
            "http_err",
            path.orEmpty(),
            -1,
            e.message
                ?: "unknown error"
        )
        // AppExceptions thrown above are rethrown unchanged, while any other exception is first
        // converted by ExceptionHandle.
        if (e is AppException) {
            throw e
        } else {
            throw ExceptionHandle.handleException(e)
        }
    }

}
