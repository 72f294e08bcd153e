/*
 * Holds one globally settable delegate that serves chat room and message operations. Each
 * operation gets the raw MethodCall and Result, so the implementation parses arguments and sends
 * the reply.
 */
package com.tellalor.flutter.whale_chat

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object WhaleChatBridge {
    /**
     * Exposed as a plain static field, so Java callers assign it directly.
     */
    @JvmField
    var delegate: WhaleChatDelegate? = null

    interface WhaleChatDelegate {
        fun getChatRoomList(call: MethodCall, result: MethodChannel.Result)
        fun createChatRoom(call: MethodCall, result: MethodChannel.Result)
        fun getChatRoom(call: MethodCall, result: MethodChannel.Result)
        fun deleteChatRoom(call: MethodCall, result: MethodChannel.Result)
        fun getChatMessages(call: MethodCall, result: MethodChannel.Result)
        fun saveChatMessage(call: MethodCall, result: MethodChannel.Result)
        fun batchSyncChatMessages(call: MethodCall, result: MethodChannel.Result)
    }
}
