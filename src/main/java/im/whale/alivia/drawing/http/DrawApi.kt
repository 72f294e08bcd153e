/*
 * Retrofit service whose suspend functions each POST to a backend path and return the raw Retrofit
 * Response around an AGIResponse envelope that holds a typed payload. Callers must call them from
 * a coroutine. A non-2xx status does not throw, so callers read the status and body from Response
 * themselves. Network failures still throw. Generating and changing an image share the same
 * request and response types. getImgMask returns contours of the same nested type that
 * getImgMaskResult accepts, so they can be passed straight across.
 */
package im.whale.alivia.drawing.http

import im.whale.alivia.common.http.AGIResponse
import im.whale.alivia.drawing.http.request.GenerateImgRequest
import im.whale.alivia.drawing.http.request.GetImgListForNoteRequest
import im.whale.alivia.drawing.http.request.GetImgMaskRequest
import im.whale.alivia.drawing.http.request.GetImgMaskResultRequest
import im.whale.alivia.drawing.http.request.getInspirationDetailRequest
import im.whale.alivia.drawing.http.response.GenerateImgResponse
import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.alivia.drawing.http.response.GetImgListForNoteResponse
import im.whale.alivia.drawing.http.response.GetImgMaskResponse
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.alivia.drawing.http.response.GetInspirationDetailResponse
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.isd.common.http.BaseApi
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DrawApi : BaseApi {
    @POST("/agi/agi/draw/process")
    suspend fun generateImg(@Body req: GenerateImgRequest): Response<AGIResponse<GenerateImgResponse>>

    /**
     * Same body and payload as generateImg, but posted to a different path.
     */
    @POST("/agi/agi/draw/temp/process")
    suspend fun changeImg(@Body req: GenerateImgRequest): Response<AGIResponse<GenerateImgResponse>>

    /**
     * The config and list endpoints take no request body, so the POST carries nothing.
     */
    @POST("/agi/agi/draw/config/poster/list")
    suspend fun getPosterList(): Response<AGIResponse<GetPosterListResponse>>

    @POST("/agi/agi/draw/config")
    suspend fun getDrawBaseData(): Response<AGIResponse<GetDrawBaseDataResponse>>

    @POST("/agi/agi/note/image/list")
    suspend fun getImgListForNote(@Body req: GetImgListForNoteRequest): Response<AGIResponse<GetImgListForNoteResponse>>

    @POST("/agi/agi/draw/inspiration/list")
    suspend fun getInspirationList(): Response<AGIResponse<GetInspirationListResponse>>

    @POST("/agi/agi/draw/inspiration")
    suspend fun getInspirationDetail(@Body req: getInspirationDetailRequest): Response<AGIResponse<GetInspirationDetailResponse>>

    /**
     * Returns contours only; the masked image comes from getImgMaskResult.
     */
    @POST("/agi/agi/draw/extra/mask")
    suspend fun getImgMask(@Body req: GetImgMaskRequest): Response<AGIResponse<GetImgMaskResponse>>

    @POST("/agi/agi/draw/extra/masked/image")
    suspend fun getImgMaskResult(@Body req: GetImgMaskResultRequest): Response<AGIResponse<GetImgMaskResultResponse>>

}
