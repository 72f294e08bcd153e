package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 补充大脑风暴内容响应
class IdeaNoteAppendResp(
    @SerializedName("desc")
    val desc: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("link")
    val link: String,
)
