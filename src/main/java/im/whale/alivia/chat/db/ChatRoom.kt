/*
 * Room entity for one conversation between a scope user and a peer user. It carries display data,
 * an unread count and two cursors. A non-stored lastMessage can be attached, and toMap nests it.
 */
package im.whale.alivia.chat.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Only one room per scope_user_id and user_id pair.
 */
@Entity(
    tableName = "whale_chat_room",
    indices = [Index(value = ["scope_user_id", "user_id"], unique = true)]
)
data class ChatRoom(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    @ColumnInfo(name = "scope_user_id")
    var scopeUserId: String,

    @ColumnInfo(name = "user_id")
    var userId: String,

    @ColumnInfo(name = "username")
    var username: String,

    @ColumnInfo(name = "avatar")
    var avatar: String,

    @ColumnInfo(name = "status")
    var status: Int,

    @ColumnInfo(name = "create_time")
    var createTime: Long,

    @ColumnInfo(name = "update_time")
    var updateTime: Long,

    @ColumnInfo(name = "extra")
    var extra: String?,

    @ColumnInfo(name = "unread_count")
    var unreadCount: Int,

    @ColumnInfo(name = "history_cursor")
    var historyCursor: Int = 0,

    @ColumnInfo(name = "sync_cursor")
    var syncCursor: Int = 0

) {
    /**
     * Not a column, so it is null on every row loaded through ChatDao until a caller sets it, for
     * example from getLastChatMessage.
     */
    @Ignore
    var lastMessage: ChatMessage? = null

    /**
     * Values are nullable because extra and lastMessage may be null. last_message becomes
     * ChatMessage.toMap's map or null.
     */
    fun toMap(): Map<String, Any?>{
        return mapOf(
            "id" to this.id,
            "scope_user_id" to this.scopeUserId,
            "user_id" to this.userId,
            "username" to this.username,
            "avatar" to this.avatar,
            "status" to status,
            "create_time" to this.createTime,
            "update_time" to this.updateTime,
            "extra" to this.extra,
            "unread_count" to this.unreadCount,
            "history_cursor" to this.historyCursor,
            "sync_cursor" to this.syncCursor,
            "last_message" to this.lastMessage?.toMap()
        )
    }
}
