package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 获取大脑风暴列表响应
data class IdeaNoteListResp(
    @SerializedName("notes")
    val notes: List<IdeaNote>,
    @SerializedName("total")
    val total: Int,
)
