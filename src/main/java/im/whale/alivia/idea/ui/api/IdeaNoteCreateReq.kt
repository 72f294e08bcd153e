package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 创建大脑风暴请求
data class IdeaNoteCreateReq(
    @SerializedName("title")
    val title: String,
    @SerializedName("deltas")
    val deltas: List<String>,
)
