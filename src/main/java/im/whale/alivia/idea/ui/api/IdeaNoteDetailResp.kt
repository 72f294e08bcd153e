package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// 获取大脑风暴详情响应
data class IdeaNoteDetailResp(
    /**
     * The note's plain text.
     */
    @SerializedName("content")
    val content: String,
    /**
     * The URLs of the note's images; absent when the server sends none.
     */
    @SerializedName("images")
    val images: List<String>?,
)
