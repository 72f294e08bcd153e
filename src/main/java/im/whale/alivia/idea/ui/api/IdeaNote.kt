/*
 * Gson-mapped note record with six string fields, as found in the list response's notes. toMap
 * copies them into a map keyed by the same JSON names.
 */
package im.whale.alivia.idea.ui.api

import com.google.gson.annotations.SerializedName

// IdeaNote模型
data class IdeaNote(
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
) {

    /**
     * 转换为Map格式
     */
    fun toMap(): Map<String, Any> {
        // The keys repeat the @SerializedName values by hand, so renaming a JSON field means
        // changing both places.
        return mapOf(
            "desc" to desc,
            "id" to id,
            "image" to image,
            "time" to time,
            "title" to title,
            "link" to link,
        )
    }
}
