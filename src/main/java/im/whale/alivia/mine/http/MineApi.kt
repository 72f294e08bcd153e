/*
 * Retrofit suspend endpoints for submitting in-app feedback and updating user info, each returning
 * the raw Response around an AGIResponse envelope, so HTTP errors come back as values rather than
 * exceptions.
 */
package im.whale.alivia.mine.http

import im.whale.alivia.common.http.AGIResponse
import im.whale.alivia.mine.http.request.H5AppFeedbackRequest
import im.whale.alivia.mine.http.request.UpdateUserInfoRequest
import im.whale.alivia.mine.http.responce.H5AppFeedbackResult
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.BaseApi

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MineApi : BaseApi {

    @POST("/agi/agi/other/feedback")
    suspend fun h5AppFeedback(@Body request: H5AppFeedbackRequest): Response<AGIResponse<H5AppFeedbackResult>>

    /**
     * The NODATA payload means callers check only the envelope and the HTTP status.
     */
    @POST("/agi/agi/other/user/update")
    suspend fun updateUserInfo(@Body request: UpdateUserInfoRequest): Response<AGIResponse<NODATA>>

}
