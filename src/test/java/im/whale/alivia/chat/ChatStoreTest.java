/*
 * Exercises ChatManager as the WhaleChatBridge delegate against its Room database, calling each
 * bridge method with arguments that have gone through StandardMethodCodec, as they arrive from
 * Dart. The single test creates and updates a room, saves and re-saves a message, syncs a batch
 * with one broken entry, and reads the messages, the room and the room list back before deleting
 * the room. ChatManager.init runs before the delegate is taken, and each call reads the state the
 * earlier calls built up.
 */
package im.whale.alivia.chat;

import static com.tellalor.flutter.FlutterPage.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellalor.XApp;
import com.tellalor.flutter.whale_chat.WhaleChatBridge;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The chat store: WhaleChatBridge.delegate as FlutterPluginSetup sets it (ChatManager, after MApp's
 * ChatManager.init), called with arguments as they arrive from Dart and answering through the codec, on its Room
 * database (tables whale_chat_room and whale_chat_message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class ChatStoreTest {
    private static final StandardMethodCodec CODEC = StandardMethodCodec.INSTANCE;

    /** Sends the call through the codec and reads the reply envelope back: a value, or "error:<code>:<message>". */
    private static Object send(BiConsumer<MethodCall, MethodChannel.Result> method, String name, Object arguments) {
        // A one-element array lets the anonymous Result write the answer; "no reply" stays if the
        // method answers in none of the three ways.
        Object[] reply = {"no reply"};
        // The call is encoded and decoded first, so arguments reach the method with the types the
        // codec produces, not the Java types built here.
        method.accept(CODEC.decodeMethodCall(CODEC.encodeMethodCall(new MethodCall(name, arguments))), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // The success value goes through the codec too, so the test sees maps and lists as
                // StandardMethodCodec decodes them.
                reply[0] = CODEC.decodeEnvelope(CODEC.encodeSuccessEnvelope(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error:" + code + ":" + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    /**
     * A message as Dart sends it, with nested content and event_data; callers add the room keys
     * scope_user_id and user_id where needed.
     */
    private static Map<String, Object> message(String id, int status, long time, String text) {
        return map("message_id", id, "source", 1, "type", "text", "status", status, "create_time", time,
                "content", map("text", text), "event_data", Arrays.asList(map("kind", "read")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void roomsAndMessagesAreStoredReadAndDeleted() {
        ChatManager.init(RuntimeEnvironment.getApplication());
        WhaleChatBridge.delegate = ChatManager.INSTANCE;
        WhaleChatBridge.WhaleChatDelegate chat = WhaleChatBridge.delegate;
        Map<String, Object> peer = map("scope_user_id", "u1", "user_id", "bot-1");

        // The first call creates the room and returns it with its stored fields.
        Map<String, Object> room = (Map<String, Object>) send(chat::createChatRoom, "createChatRoom",
                map("scope_user_id", "u1", "user_id", "bot-1", "username", "Alivia", "avatar", "https://a/1.png", "extra", "{}"));
        assertEquals("Alivia", room.get("username"));
        // Same scope_user_id and user_id: the existing room comes back with the same id, and its
        // username is updated, as getChatRoom later shows "Alivia AI".
        Map<String, Object> again = (Map<String, Object>) send(chat::createChatRoom, "createChatRoom",
                map("scope_user_id", "u1", "user_id", "bot-1", "username", "Alivia AI", "avatar", "https://a/2.png"));
        assertEquals(room.get("id"), again.get("id"));
        // Without user_id the call fails, with the method name as error code.
        assertEquals("error:createChatRoom:参数错误", send(chat::createChatRoom, "createChatRoom", map("scope_user_id", "u1")));

        Map<String, Object> first = message("m1", 0, 1_700_000_000_000L, "hi");
        // Adds the room keys so the message is stored in the room created above.
        first.putAll(peer);
        Map<String, Object> saved = (Map<String, Object>) send(chat::saveChatMessage, "saveChatMessage", first);
        // Same message_id with a new status: saved onto the same row, not a second one, and the
        // later read sees status 1.
        first.put("status", 1);
        Map<String, Object> resaved = (Map<String, Object>) send(chat::saveChatMessage, "saveChatMessage", first);
        assertEquals(saved.get("id"), resaved.get("id"));

        // Lacks type, status, time and content; in the batch below it is left out while the valid
        // m2 is still stored and the cursors are still set.
        Map<String, Object> broken = map("message_id", "m3", "source", 1);
        // The batch answers null on success.
        assertNull(send(chat::batchSyncChatMessages, "batchSyncChatMessages", map("scope_user_id", "u1", "user_id", "bot-1",
                "sync_cursor", 5, "history_cursor", 2, "messages", Arrays.asList(message("m2", 0, 1_700_000_001_000L, "hello"), broken))));

        // Only m1 and m2, since the broken entry was not stored; newest first, so m2, created 1 s
        // after m1, comes before m1.
        List<Map<String, Object>> messages = (List<Map<String, Object>>) send(chat::getChatMessages, "getChatMessages", peer);
        assertEquals(2, messages.size());
        assertEquals("m2", messages.get(0).get("message_id"));
        // content and event_data come back as the structured values they were saved as.
        assertEquals(map("text", "hello"), messages.get(0).get("content"));
        assertEquals(Arrays.asList(map("kind", "read")), messages.get(0).get("event_data"));
        assertEquals(1, messages.get(1).get("status"));

        // The room now carries the batch's cursors and m2 as its last message.
        Map<String, Object> stored = (Map<String, Object>) send(chat::getChatRoom, "getChatRoom", peer);
        assertEquals("Alivia AI", stored.get("username"));
        assertEquals(5, stored.get("sync_cursor"));
        assertEquals(2, stored.get("history_cursor"));
        assertEquals("m2", ((Map<String, Object>) stored.get("last_message")).get("message_id"));

        // The keyword carries its own % wildcards, as a SQL LIKE pattern does: "%Ali%" matches
        // Alivia AI, "%" alone matches any name.
        List<Map<String, Object>> rooms = (List<Map<String, Object>>) send(chat::getChatRoomList, "getChatRoomList",
                map("scope_user_id", "u1", "keyword", "%Ali%"));
        assertEquals(1, rooms.size());
        // No rooms exist for scope u2, so even the match-all keyword gives an empty list.
        assertTrue(((List<?>) send(chat::getChatRoomList, "getChatRoomList", map("scope_user_id", "u2", "keyword", "%"))).isEmpty());

        // Deleting answers the number of rooms removed; afterwards the room reads back null and
        // its messages are gone too.
        assertEquals(1, send(chat::deleteChatRoom, "deleteChatRoom", peer));
        assertNull(send(chat::getChatRoom, "getChatRoom", peer));
        assertTrue(((List<?>) send(chat::getChatMessages, "getChatMessages", peer)).isEmpty());
    }
}
