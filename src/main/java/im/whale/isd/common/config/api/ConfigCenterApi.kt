/*
 * Retrofit endpoint that posts a config query body and returns the raw response text.
 */
package im.whale.isd.common.config.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ConfigCenterApi {

    @POST("/bapi/alivia/mobile-config/query")
    fun getConfigList(@Body req: ConfigListReq): Call<String>
}
