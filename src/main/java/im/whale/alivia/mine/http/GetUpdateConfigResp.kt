/*
 * Reply to the update-config query: BaseResponse fields plus an UpdateConfig payload.
 */
package im.whale.alivia.mine.http

import com.im.whale.base.direct_retrofit.BaseResponse

data class GetUpdateConfigResp(
        val data: UpdateConfig
) : BaseResponse()
