/*
 * Exercises the method, event and FFI channels between the app and its Flutter pages against a
 * local server. AppHarness signs the user in, and each page is reached through the engine cached
 * under its name. start must run first in every test: it sets main, the chat page, and that page's
 * uniqueId, which most calls pass as the caller. FlutterPage.call returns a reply whose answered
 * and value report the answer. await polls until a condition holds, since many answers come only
 * after server round-trips or main-thread work.
 */
package im.whale.alivia.flutter

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tellalor.XApp
import com.tellalor.flutter.FlutterPage
import com.tellalor.flutter.FlutterPage.await
import com.tellalor.flutter.FlutterPage.map
import com.tellalor.flutter.ffi.whale_ffi.WhaleFfiChannel
import com.tencent.event.UIEventListener
import im.whale.alivia.R
import im.whale.alivia.common.ui.CommonConfirmDialog
import im.whale.alivia.idea.Screens
import im.whale.alivia.idea.Screens.clickText
import im.whale.alivia.idea.Screens.dialogView
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.alivia.start.AppHarness
import im.whale.isd.common.DataCenter
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * The Flutter channels with the app: calls sent as the chat tab's Flutter page sends them, on the engine FlutterEngineManager
 * made for MainActivity (FlutterPluginSetup's delegates and channels, the plug-ins of each engine).
 */
@RunWith(RobolectricTestRunner::class)
class AppFlutterChannelsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, stopped in stop.
     */
    private val server = LocalServer.start(0)
    private lateinit var main: FragmentActivity
    private lateinit var chat: FlutterPage
    private lateinit var uniqueId: String

    @After
    fun stop() = server.stop()

    private fun start() {
        main = AppHarness.startSignedIn(server) as FragmentActivity
        chat = FlutterPage(FlutterEngineCache.getInstance().get("ChatFragment")!!)
        // The chat page's uniqueId is what later calls pass as fromPageId or uniqueId.
        uniqueId = info(chat)["uniqueId"] as String
    }

    private fun info(page: FlutterPage) = page.call("WhalePageMethodChannel", "getPageInfo", null).value as Map<*, *>

    /**
     * Every URL the tests open must be accepted, that is, answered with true.
     */
    private fun open(url: String) = assertEquals(true, chat.call("WhalePageMethodChannel", "open", map("url", url, "fromPageId", uniqueId)).value)

    /**
     * Reduces event maps to their names, so their order can be compared.
     */
    private fun events(list: List<Any>) = list.map { (it as Map<*, *>)["name"] }

    /** The page plug-in opens Flutter and web targets through the app's Router (native: IdeaNoteTest); pages report their lifecycle. */
    @Test
    fun pagePluginOpensThroughTheRouterAndPagesReportTheirLifecycle() {
        start()
        // each page listens, as a Flutter page does when it starts: the chat page hears what the pager's visibility
        // hints (hidden when added, then shown) and its creation and resumption told it, then of going to the
        // background (the notes tab shown) and back
        val chatEvents = chat.listen("WhalePageEventChannel")
        FlutterPage(FlutterEngineCache.getInstance().get("NoteFragment")!!).listen("WhalePageEventChannel")
        clickText(main.window.decorView, main.getString(R.string.idea_box_title))
        // Events arrive only after the tab switch is processed, so the count is polled instead of
        // read at once.
        await { chatEvents.size == 5 }
        clickText(main.window.decorView, main.getString(R.string.chat_title))
        await { chatEvents.size == 6 }
        assertEquals(listOf("onDisappear", "onAppear", "onCreate", "onAppear", "onDisappear", "onAppear"), events(chatEvents))
        // The fifth event, onDisappear, carries the chat page's own info.
        assertEquals(uniqueId, ((chatEvents[4] as Map<*, *>)["info"] as Map<*, *>)["uniqueId"])

        open("whale://flutter/note_detail?id=n7")
        // The note detail URL opens a fragment host holding a single Flutter fragment that names
        // its cached engine.
        val host = AppHarness.followStarts() as MyFlutterFragmentActivity
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<MyFlutterFragment>().single()
        val detail = FlutterPage(FlutterEngineCache.getInstance().get(fragment.cachedEngineId)!!)
        val detailEvents = detail.listen("WhalePageEventChannel")
        val opened = info(detail)["openInfo"] as Map<*, *>
        assertEquals("whale://flutter/note_detail?id=n7", opened["url"])
        assertEquals(uniqueId, opened["fromPageId"])
        await { detailEvents.size == 2 }

        // With fragment=false a full Flutter activity starts instead. It is built here from the
        // started intent, so its lifecycle can be driven one step at a time.
        open("whale://flutter/settings?fragment=false")
        val intent = shadowOf(main.application).nextStartedActivity
        assertEquals(MyFlutterActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(MyFlutterActivity::class.java, intent).setup()
        val activity = controller.get()
        val page = FlutterPage(activity.provideFlutterEngine(activity)!!)
        val pageEvents = page.listen("WhalePageEventChannel")
        assertEquals("whale://flutter/settings?fragment=false", (info(page)["openInfo"] as Map<*, *>)["url"])
        // close with the activity's uniqueId finishes it; pause, stop and destroy then each add
        // one event, awaited after every step.
        assertEquals(true, page.call("WhalePageMethodChannel", "close", map("uniqueId", activity.uniqueId, "animated", true)).value)
        assertTrue(activity.isFinishing)
        await { pageEvents.size == 2 }
        controller.pause()
        await { pageEvents.size == 3 }
        controller.stop().destroy()
        await { pageEvents.size == 4 }
        assertEquals(listOf("onCreate", "onAppear", "onDisappear", "onDestroy"), events(pageEvents))

        // A web route starts BrowserActivity, with the encoded url decoded into its url extra and
        // the title passed as its title extra.
        open("whale://isd/web?url=https%3A%2F%2Fcorp-portal.example%2Fweb%2Fpage2.html&title=Page%202")
        val web = shadowOf(main.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, web.component!!.className)
        assertEquals("https://corp-portal.example/web/page2.html", web.getStringExtra("url"))
        assertEquals("Page 2", web.getStringExtra("title"))
    }

    /** The app network channel sends the session's token to the server; errors and cancelling answer the page. */
    @Test
    fun appNetworkChannelRequestsAndCancels() {
        start()
        // the page hears of the network that the system reports
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertEquals(true, chat.call("NetworkMethodChannel", "isAvailable", null).value)
        val net = "im.whale.alivia.network"
        // Each request carries a requestId, which cancelRequest uses to find it.
        fun request(id: String, path: String, body: Map<String, Any>) =
            chat.call(net, "request", map("url", path, "method", "POST", "headers", map(), "body", body, "requestId", id))
        val created = request("r1", "/agi/agi/note/create", map("title", "From chat", "deltas", listOf("Ask about trams")))
        await { created.answered }
        assertEquals(0, (created.value as Map<*, *>)["code"])
        assertEquals("From chat", ((created.value as Map<*, *>)["data"] as Map<*, *>)["title"])
        // The token header the server received is the session token held by DataCenter.
        assertEquals(DataCenter.getInstance().getToken(), server.requests("/agi/agi/note/create").single().headers["token"])

        // A title of one space is refused, and the answer carries the message under error.
        val refused = request("r2", "/agi/agi/note/create", map("title", " "))
        await { refused.answered }
        assertEquals("Please enter a title", (refused.value as Map<*, *>)["error"])

        // The delay keeps the list request open until it is cancelled; it is reset once the
        // request has reached the server, before the cancel.
        server.setAnswerDelayMillis(10_000)
        val slow = request("r3", "/agi/agi/note/list", map("limit", 20, "offset", 0))
        await { server.requests("/agi/agi/note/list").isNotEmpty() }
        server.setAnswerDelayMillis(0)
        val cancel = chat.call(net, "cancelRequest", map("requestId", "r3"))
        // Cancel answers at once with null, and the cancelled request then answers with code -1.
        assertTrue(cancel.answered)
        assertNull(cancel.value)
        await { slow.answered }
        assertEquals(-1, (slow.value as Map<*, *>)["code"])
    }

    /** The interactive group shows its dialog in the page's activity and answers (save to a note: IdeaNoteTest). */
    @Test
    fun interactiveGroupShowsDialogsAndAnswers() {
        start()
        val group = "com.tellalor.flutter"
        val confirm = chat.call(group, "interactive/showConfirmDialog",
            map("uniqueId", uniqueId, "title", "Clear the chat?", "action", "Clear", "cancel", "Keep"))
        // Lets the main thread show the dialog before its views are looked up by tag.
        AppHarness.idle()
        assertEquals("Clear the chat?", dialogView<android.widget.TextView>(main.supportFragmentManager, "CommonConfirmDialog", R.id.tv_title).text)
        dialogView<View>(main.supportFragmentManager, "CommonConfirmDialog", R.id.tv_confirm).performClick()
        // The confirm click answers success with data true.
        assertEquals(map("success", true, "message", null, "data", true), confirm.value)
        // rebuilt by the fragment manager after a rotation, it closes (its listener is gone)
        val rebuilt = main.supportFragmentManager.fragmentFactory.instantiate(main.classLoader, CommonConfirmDialog::class.java.name)
        (rebuilt as CommonConfirmDialog).show(main.supportFragmentManager, "rebuilt")
        AppHarness.idle()
        // Once idle, the rebuilt dialog is no longer in the fragment manager.
        assertNull(main.supportFragmentManager.findFragmentByTag("rebuilt"))

        val link = server.baseUrl() + "/notes/n1"
        assertEquals(map("success", true, "message", null, "data", true),
            chat.call(group, "interactive/showSystemShare", map("uniqueId", uniqueId, "link", link)).value)
        val sent = shadowOf(main.application).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT))

        // a picture in the gallery, picked in the app's photo dialog, uploaded to the object store
        val picture = Screens.png()
        // Grants the permissions, then writes the picture through the content resolver, so the
        // photo dialog lists it at position 0.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val saved = main.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "harbour.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures")
        })!!
        main.contentResolver.openOutputStream(saved)!!.use { it.write(picture) }
        val picked = chat.call(group, "interactive/showSelectPhotoDialog", map("uniqueId", uniqueId))
        AppHarness.idle()
        val list = dialogView<RecyclerView>(main.supportFragmentManager, "photoDialog", R.id.list_photo)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { picked.answered }
        // The answer's data is the uploaded object's URL, and the stored bytes must equal the
        // picture.
        val url = (picked.value as Map<*, *>)["data"] as String
        assertTrue(picture.contentEquals(server.`object`(url).data))
    }

    /** The FFI groups FlutterPluginSetup registers; sendNotification reaches XApp's event 19999; an unsupported call. */
    @Test
    fun ffiGroupsNotificationAndUnsupportedCalls() {
        start()
        // Encodes a method call with the standard codec, passes the bytes to the FFI channel and
        // parses the JSON string it returns.
        fun ffi(method: String, args: Any?) =
            JSONObject(WhaleFfiChannel.invokeMethod(StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, args))))
        // With the chat page's uniqueId, this returns the URL that page was opened with.
        assertEquals("whale://flutter/chat_overview", ffi("router/getOpenInfo", uniqueId).getString("url"))
        val language = ffi("i18n/getAppLanguage", null)
        assertEquals(setOf("language", "isChina"), language.keys().asSequence().toSet())
        // no language pack was downloaded here: the pack's (empty) map
        assertEquals(0, ffi("i18n/getMultiLangSourceJson", null).getJSONObject("json").length())
        val user = ffi("userInfo/getUserInfo", null)
        // The user info comes from the signed-in harness account.
        assertEquals(AppHarness.PHONE, user.getString("phone"))
        assertEquals("Acme Shop", user.getString("companyName"))

        val received = mutableListOf<Any?>()
        val listener = UIEventListener { received.add(it.obj) }
        // The listener is added before the call and removed after idle, so received holds only
        // this notification.
        XApp.self().eventController.addUIEventListener(19999, listener)
        assertEquals(true, chat.call("NotificationMethodChannel", "sendNotification",
            map("name", "noteSaved", "info", map("id", "n1"))).value)
        AppHarness.idle()
        XApp.self().eventController.removeUIEvent(listener, 19999)
        // The event's obj is the same name and info map the page sent.
        assertEquals(listOf(map("name", "noteSaved", "info", map("id", "n1"))), received)

        // An unsupported method on the interactive group still answers, with success false, a
        // message and empty data.
        assertEquals(map("success", false, "message", "The function is currently not supported.", "data", ""),
            chat.call("com.tellalor.flutter", "openMiniProgram", map("uniqueId", uniqueId)).value)
    }
}

