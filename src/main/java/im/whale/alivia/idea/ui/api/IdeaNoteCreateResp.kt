package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 创建大脑风暴响应
data class IdeaNoteCreateResp(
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
