/*
 * Room data-access interface for two tables, chat rooms and chat messages, where every query
 * filters by scope_user_id so each scope user only sees its own rows. Room generates the
 * implementation. Insert methods return the new row id, and update or delete methods return the
 * number of rows affected.
 */
package im.whale.alivia.chat.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ChatDao {
    /**
     * Uses Room's default ABORT conflict strategy, so inserting a second room for the same
     * scope_user_id and user_id pair throws on the unique index.
     */
    @Insert
    fun insertChatRoom(chatRoom: ChatRoom): Long

    @Update
    fun updateChatRoom(chatRoom: ChatRoom): Int

    /**
     * Returns null when no room exists; the unique index allows at most one match.
     */
    @Query("select * from whale_chat_room where scope_user_id = :scopeUserId and user_id = :userId")
    fun getChatRoom(scopeUserId: String, userId: String): ChatRoom?

    @Query("delete from whale_chat_room where scope_user_id = :scopeUserId and  user_id = :userId")
    fun deleteChatRoom(scopeUserId: String, userId: String): Int

    /**
     * The keyword goes into LIKE unchanged, so callers supply their own wildcards: "%ann%" matches
     * user ids or usernames containing "ann". Rooms updated longest ago come first.
     */
    @Query("select * from whale_chat_room where scope_user_id = :scopeUserId and (user_id like :keyword or username like  :keyword) order by update_time asc")
    fun getChatRoomList(scopeUserId: String, keyword: String): MutableList<ChatRoom>

    /**
     * Throws on a duplicate message_id within the same scope because of the unique index.
     */
    @Insert
    fun insertChatMessage(chatMessage: ChatMessage): Long

    @Update
    fun updateChatMessage(chatMessage: ChatMessage): Int

    /**
     * Newest message first.
     */
    @Query("select * from whale_chat_message where scope_user_id = :scopeUserId and user_id = :userId order by create_time desc")
    fun getChatMessages(scopeUserId: String, userId: String): MutableList<ChatMessage>?

    @Query("select * from whale_chat_message where scope_user_id = :scopeUserId and user_id = :userId and message_id = :messageId")
    fun getChatMessage(scopeUserId: String, userId: String, messageId: String): ChatMessage?

    @Query("select * from whale_chat_message where scope_user_id = :scopeUserId and user_id = :userId and id = :id")
    fun getChatMessage(scopeUserId: String, userId: String, id: Long): ChatMessage?

    @Query("delete from whale_chat_message where scope_user_id = :scopeUserId and  user_id = :userId")
    fun clearChatMessages(scopeUserId: String, userId: String): Int

    /**
     * "limit 0, 1" means offset 0 and count 1, so this returns the newest message by create_time,
     * or null if there are none.
     */
    @Query("select * from whale_chat_message where scope_user_id = :scopeUserId and user_id = :userId order by create_time desc limit 0, 1")
    fun getLastChatMessage(scopeUserId: String, userId: String): ChatMessage?
}
