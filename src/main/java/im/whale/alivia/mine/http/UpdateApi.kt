/*
 * Declares the update-config POST, returning the reply directly rather than as a Call.
 */
package im.whale.alivia.mine.http

import retrofit2.http.Body
import retrofit2.http.POST

interface UpdateApi {

    /**
     * 获取更新配置
     */
    @POST("/bapi/alivia/app-update/query")
    fun getUpdateConfig(@Body req: GetUpdateConfigReq): GetUpdateConfigResp


}
