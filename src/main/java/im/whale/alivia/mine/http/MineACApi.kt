/*
 * Retrofit suspend endpoint for the account cancellation request, returning the raw Response so
 * callers see the HTTP status as well as the BapiResponse body.
 */
package im.whale.alivia.mine.http

import im.whale.alivia.mine.http.request.AccountLogoutRequest
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.BapiResponse
import im.whale.isd.common.http.BaseApi

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MineACApi : BaseApi {

    /**
     * The NODATA payload means success is read only from the envelope and status.
     */
    @POST("/agi/apply/cancel")
    suspend fun accountLogout(@Body request: AccountLogoutRequest): Response<BapiResponse<NODATA>>

}
