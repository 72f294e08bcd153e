package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 更新大脑风暴请求
data class IdeaNoteUpdateReq(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("deltas")
    val deltas: List<String>,
)
