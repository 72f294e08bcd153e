package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 补充大脑风暴内容请求
class IdeaNoteAppendReq(
    @SerializedName("id")
    val id: String,
    @SerializedName("deltas")
    val deltas: List<String>,
)
