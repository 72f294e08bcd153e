/*
 * Gson-mapped shape of one event with a numeric id, a type string and a free-form content map. It
 * is not a Room entity.
 */
package im.whale.alivia.chat.db

import com.google.gson.annotations.SerializedName

data class MessageEvent(
    @SerializedName("id")
    val id: Int,

    @SerializedName("content")
    val content: Map<String, Any>,

    @SerializedName("type")
    val type: String
)
