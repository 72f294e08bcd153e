/*
 * Room entity for one chat message that also maps from JSON through Gson's SerializedName keys.
 * toMap turns it into a snake_case map.
 */
package im.whale.alivia.chat.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A message_id can be stored only once per scope user.
 */
@Entity(
    tableName = "whale_chat_message",
    indices = [Index(value = ["scope_user_id", "message_id"], unique = true)]
)
/**
 * id 0 lets Room generate the key on insert. It is a var so a caller can store the returned id.
 * scopeUserId has no SerializedName, so in JSON it uses its Kotlin name. Fields without ColumnInfo
 * use their property name as the column name.
 */
data class ChatMessage(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "scope_user_id")
    val scopeUserId: String,

    @ColumnInfo(name = "message_id")
    @SerializedName("message_id")
    val messageId: String,

    @ColumnInfo(name = "user_id")
    @SerializedName("user_id")
    val userId: String,

    @SerializedName("source")
    val source: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("status")
    val status: Int,

    @ColumnInfo(name = "create_time")
    @SerializedName("create_time")
    val createTime: Long,

    @SerializedName("content")
    val content: Map<String, Any> = emptyMap(),

    @SerializedName("event_data")
    val eventData: List<Map<String, Any>> = ArrayList()
) {
    /**
     * Keys match the JSON names. content and eventData go into the map as they are, not copied.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "scope_user_id" to scopeUserId,
            "message_id" to messageId,
            "user_id" to userId,
            "source" to source,
            "type" to type,
            "status" to status,
            "create_time" to createTime,
            "content" to content,
            "event_data" to eventData
        )
    }
}
