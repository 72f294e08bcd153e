package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 获取大脑风暴详情请求
data class IdeaNoteDetailReq(
    @SerializedName("id")
    val id: String,
)
