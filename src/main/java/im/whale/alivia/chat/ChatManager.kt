/*
 * Stores chat rooms and chat messages in a local database for calls that arrive over a Flutter
 * MethodChannel. Each delegate method reads named arguments from the MethodCall and answers with
 * result.error when a required one is missing; otherwise it calls the DAO and replies with toMap
 * output. init must run before any delegate method, because chatDao reads ChatDatabase.chatDao.
 * Messages are matched by scope user id, user id and message id, so saving the same message twice
 * updates the stored row rather than adding a second one.
 */
package im.whale.alivia.chat

import android.content.Context
import android.util.Log

import com.tellalor.flutter.whale_chat.WhaleChatBridge

import im.whale.alivia.chat.db.ChatDao
import im.whale.alivia.chat.db.ChatDatabase
import im.whale.alivia.chat.db.ChatMessage
import im.whale.alivia.chat.db.ChatRoom

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.JvmStatic

object ChatManager : WhaleChatBridge.WhaleChatDelegate {
  private const val TAG = "ChatManager"

  @JvmStatic
  fun init(context: Context) {
    ChatDatabase.init(context)
  }

  /**
   * This getter reads ChatDatabase on every access instead of holding the DAO in a field.
   */
  private val chatDao: ChatDao
    get() = ChatDatabase.chatDao

  /**
   * Only an existing room is changed; if no room exists for the pair, the cursors are not stored
   * anywhere. A null cursor keeps the stored value, so a sync that passes only sync_cursor leaves
   * historyCursor as it was.
   */
  private fun updateChatRoom(
    scopeUserId: String,
    userId: String,
    syncCursor: Int? = null,
    historyCursor: Int? = null
  ) {
    val chatRoom = chatDao.getChatRoom(scopeUserId, userId)
    if (chatRoom != null) {
      if (syncCursor != null) {
        chatRoom.syncCursor = syncCursor
      }
      if (historyCursor != null) {
        chatRoom.historyCursor = historyCursor
      }
      chatDao.updateChatRoom(chatRoom)
    }
  }

  /**
   * On a miss, the row id returned by insert is written back into chatMessage. On a hit, the old
   * row id is copied in so the update targets that same row. In both cases the caller can read the
   * row id from chatMessage afterwards, which saveChatMessage does when it replies.
   */
  private fun insertOrUpdateChatMessage(chatMessage: ChatMessage) {
    val old = chatDao.getChatMessage(chatMessage.scopeUserId, chatMessage.userId, chatMessage.messageId)
    if (old == null) {
      chatMessage.id = chatDao.insertChatMessage(chatMessage)
      Log.d(TAG, "insertChatMessage, id: ${chatMessage.id}, messageId: ${chatMessage.messageId}")
    } else {
      chatMessage.id = old.id
      chatDao.updateChatMessage(chatMessage)
      Log.d(TAG, "updateChatMessage, id: ${chatMessage.id}, messageId: ${chatMessage.messageId}")
    }
  }

  /**
   * Returns null if scope_user_id, user_id, message_id, source, type, status or create_time is
   * absent. A missing id becomes 0, and a missing content or event_data becomes empty. id and
   * create_time are read as Number and then converted with toLong, because the standard codec
   * sends values that fit in 32 bits as Int.
   */
  private fun MethodCall.toChatMessage(): ChatMessage? {
    val scopeUserId = this.argument<String>("scope_user_id") ?: return null
    val id: Long = this.argument<Number>("id")?.toLong() ?: 0
    val userId = this.argument<String>("user_id") ?: return null
    val messageId = this.argument<String>("message_id") ?: return null
    val source = this.argument<Int>("source") ?: return null
    val type = this.argument<String>("type") ?: return null
    val status = this.argument<Int>("status") ?: return null
    val createTime: Long = this.argument<Number>("create_time")?.toLong() ?: return null
    val content = this.argument<Map<*, *>>("content") ?: mapOf<Any?, Any?>()
    val eventData = this.argument<List<*>>("event_data") ?: mutableListOf<Any?>()
    // These casts are unchecked, so the map keys and the list element types are not verified here.
    @Suppress("UNCHECKED_CAST")
    return ChatMessage(id, scopeUserId, messageId, userId, source, type, status, createTime, content as Map<String, Any>, eventData as List<Map<String, Any>>)
  }

  /**
   * Works like the MethodCall version, but the scope and user ids come from the batch call instead
   * of from each entry. source and status must arrive as Int; a Long fails the as? cast, and that
   * entry is then dropped.
   */
  private fun Map<String, Any?>.toChatMessage(scopeUserId: String, userId: String): ChatMessage? {
    val id = (this["id"] as? Number)?.toLong() ?: 0
    val messageId = this["message_id"] as? String ?: return null
    val source = this["source"] as? Int ?: return null
    val type = this["type"] as? String ?: return null
    val status = this["status"] as? Int ?: return null
    val createTime = (this["create_time"] as? Number)?.toLong() ?: return null
    val content = this["content"] as? Map<*, *> ?: mapOf<Any?, Any?>()
    val eventData = this["event_data"] as? List<*> ?: mutableListOf<Any?>()
    @Suppress("UNCHECKED_CAST")
    return ChatMessage(id, scopeUserId, messageId, userId, source, type, status, createTime, content as Map<String, Any>, eventData as List<Map<String, Any>>)
  }

  override fun saveChatMessage(methodCall: MethodCall, result: MethodChannel.Result) {
    // result.error returns Unit, so this line reports the error and ends the method in one step.
    val chatMessage = methodCall.toChatMessage() ?: return result.error("saveChatMessage", "参数错误", null)
    insertOrUpdateChatMessage(chatMessage)
    result.success(chatMessage.toMap())
  }

  override fun getChatMessages(methodCall: MethodCall, result: MethodChannel.Result) {
    val scopeUserId = methodCall.argument<String>("scope_user_id")
    val userId = methodCall.argument<String>("user_id")
    if (scopeUserId == null || userId == null) {
      result.error("getChatMessages", "参数错误", null)
      return
    }
    val chatMessages = chatDao.getChatMessages(scopeUserId, userId)
    result.success(chatMessages?.map { it.toMap() })
  }

  override fun batchSyncChatMessages(methodCall: MethodCall, result: MethodChannel.Result) {
    val scopeUserId = methodCall.argument<String>("scope_user_id")
    val userId = methodCall.argument<String>("user_id")
    val syncCursor = methodCall.argument<Int>("sync_cursor")
    val historyCursor = methodCall.argument<Int>("history_cursor")
    val messages = methodCall.argument<List<Map<String, Any?>>>("messages")
    if (scopeUserId == null || userId == null || messages == null) {
      return result.error("batchSyncChatMessages", "参数错误", null)
    }
    try {
      // mapNotNull skips entries that lack required fields, so one malformed message does not stop
      // the rest of the batch from being stored.
      val chatMessages = messages.mapNotNull { it.toChatMessage(scopeUserId, userId) }
      chatMessages.forEach { insertOrUpdateChatMessage(it) }
      // The cursors are written only after every message has been saved. If a save throws, the
      // catch reports e.message and the room cursors stay as they were.
      updateChatRoom(scopeUserId, userId, syncCursor, historyCursor)
      result.success(null)
    } catch (e: Exception) {
      result.error("batchSyncChatMessages", e.message, null)
    }
  }

  override fun getChatRoomList(methodCall: MethodCall, result: MethodChannel.Result) {
    val scopeUserId = methodCall.argument<String>("scope_user_id")
    val keyword = methodCall.argument<String>("keyword") ?: ""
    if (scopeUserId == null) {
      return result.error("getChatRoomList", "参数错误", null)
    }
    val chatRooms = chatDao.getChatRoomList(scopeUserId, keyword)
    // Each room costs one extra query to fill lastMessage; for example, 20 rooms means 21 DAO
    // calls in total.
    chatRooms.forEach { chatRoom ->
      val lastMessage = chatDao.getLastChatMessage(scopeUserId, chatRoom.userId)
      chatRoom.lastMessage = lastMessage
    }
    result.success(chatRooms.map { it.toMap() })
  }

  override fun getChatRoom(methodCall: MethodCall, result: MethodChannel.Result) {
    val scopeUserId = methodCall.argument<String?>("scope_user_id")
    val userId = methodCall.argument<String?>("user_id")
    if (scopeUserId == null || userId == null) {
      result.error("getChatRoom", "参数错误", null)
      return
    }
    val chatRoom = chatDao.getChatRoom(scopeUserId, userId)
    // If no room exists, the safe call skips the last-message lookup and the reply is
    // success(null).
    chatRoom?.lastMessage = chatDao.getLastChatMessage(scopeUserId, userId)
    result.success(chatRoom?.toMap())
  }

  override fun deleteChatRoom(methodCall: MethodCall, result: MethodChannel.Result) {
    val scopeUserId = methodCall.argument<String>("scope_user_id")
    val userId = methodCall.argument<String>("user_id")
    if (scopeUserId == null || userId == null) {
      return result.error("deleteChatRoom", "参数错误", null)
    }
    // The room and its messages are deleted in two separate calls. Only the room count is returned
    // to the caller; the message count is only logged.
    val count = chatDao.deleteChatRoom(scopeUserId, userId)
    val count2 = chatDao.clearChatMessages(scopeUserId, userId)
    Log.d(TAG, "deleteChatRoom count: $count, messageCount: $count2")
    result.success(count)
  }

  override fun createChatRoom(methodCall: MethodCall, result: MethodChannel.Result) {
    val scopeUserId = methodCall.argument<String?>("scope_user_id")
    val userId = methodCall.argument<String?>("user_id")
    val username = methodCall.argument<String?>("username")
    val avatar = methodCall.argument<String?>("avatar")
    val extra = methodCall.argument<String?>("extra")
    // extra may be null, but the other four arguments are required.
    if (scopeUserId == null || userId == null || username == null || avatar == null) {
      return result.error("createChatRoom", "参数错误", null)
    }
    // For an existing room, only username, avatar and extra are overwritten; status, both
    // timestamps and unreadCount keep their stored values.
    val chatRoom = chatDao.getChatRoom(scopeUserId, userId)
    if (chatRoom != null) {
      chatRoom.username = username
      chatRoom.avatar = avatar
      chatRoom.extra = extra
      chatDao.updateChatRoom(chatRoom)
      result.success(chatRoom.toMap())
      return
    }
    // Timestamps are stored in seconds
    val newChatRoom = ChatRoom(
      scopeUserId = scopeUserId,
      userId = userId,
      username = username,
      avatar = avatar,
      status = 0,
      createTime = System.currentTimeMillis() / 1000,
      updateTime = System.currentTimeMillis() / 1000,
      extra = extra,
      unreadCount = 0
    )
    // The id returned by insert is assigned so that toMap includes it in the reply.
    newChatRoom.id = chatDao.insertChatRoom(newChatRoom)
    result.success(newChatRoom.toMap())
  }
}
