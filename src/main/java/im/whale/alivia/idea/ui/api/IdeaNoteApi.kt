/*
 * Retrofit suspend endpoints for notes: paged and searchable listing, detail, update, create, and
 * appending text deltas. Each one POSTs its request object as a JSON body. Each returns the raw
 * Response wrapping AGIResponse, so callers must check both the HTTP status and the envelope. All
 * must be called from a coroutine.
 */
package im.whale.alivia.idea.ui.api

import im.whale.alivia.common.http.AGIResponse
import im.whale.isd.common.http.BaseApi
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths start with a slash, so Retrofit resolves them against the base URL's host and drops
 * any path in the base URL.
 */
interface IdeaNoteApi : BaseApi {

    /**
     * 获取大脑风暴列表
     */
    @POST("/agi/agi/note/list")
    suspend fun getIdeaNoteList(
        @Body req: IdeaNoteListReq
    ): Response<AGIResponse<IdeaNoteListResp>>

    /**
     * 获取大脑风暴详情
     */
    @POST("/agi/agi/note/detail")
    suspend fun getIdeaNoteDetail(
        @Body req: IdeaNoteDetailReq
    ): Response<AGIResponse<IdeaNoteDetailResp>>


    /**
     * 更新大脑风暴
     */
    @POST("/agi/agi/note/update")
    suspend fun updateIdeaNote(
        @Body req: IdeaNoteUpdateReq
    ): Response<AGIResponse<IdeaNoteUpdateResp>>

    /**
     * 创建大脑风暴
     */
    @POST("/agi/agi/note/create")
    suspend fun createIdeaNote(
        @Body req: IdeaNoteCreateReq
    ): Response<AGIResponse<IdeaNoteCreateResp>>


    /**
     * 添加补充内容到大脑风暴
     */
    @POST("/agi/agi/note/append")
    suspend fun appendIdeaNote(
        @Body req: IdeaNoteAppendReq
    ): Response<AGIResponse<IdeaNoteAppendResp>>
}
