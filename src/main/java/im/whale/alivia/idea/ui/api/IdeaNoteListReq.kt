package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 获取大脑风暴列表请求
data class IdeaNoteListReq(
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("search")
    val search: String,
)
