/*
 * Checks saving to, opening and sharing idea notes against a local server, each test starting
 * signed in on MainActivity through AppHarness. createNote posts straight to the server with the
 * session token to set up notes. The app is driven through its views, through dialogs found by tag
 * with dialogView, and through Flutter page calls. until and AppHarness.idle wait for the main
 * thread and server round-trips before each check. The server's notes() and request log show what
 * the app sent.
 */
package im.whale.alivia.idea

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tellalor.flutter.FlutterPage
import com.tellalor.flutter.FlutterPage.map
import im.whale.alivia.R
import im.whale.alivia.drawing.ui.activity.DrawImgGenerateResultActivity
import im.whale.alivia.idea.Screens.clickText
import im.whale.alivia.idea.Screens.dialogView
import im.whale.alivia.idea.Screens.isShowing
import im.whale.alivia.idea.Screens.until
import im.whale.alivia.idea.ui.IdeaNoteActivity
import im.whale.alivia.idea.ui.api.IdeaNote
import im.whale.alivia.idea.ui.fragment.dialog.SaveIdeaNoteAdapter
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.start.AppHarness
import im.whale.isd.common.DataCenter
import im.whale.isd.web.WebTestSupport
import io.flutter.embedding.engine.FlutterEngineCache
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Idea notes against the local server, from the app's start (signed in, on MainActivity). */
@RunWith(RobolectricTestRunner::class)
class IdeaNoteTest {
    private val server = LocalServer.start(0)

    @After
    fun stop() = server.stop()

    /**
     * Posts the note directly with the session token and returns the new note's id from the
     * reply's data; the deltas go as a JSON array of strings.
     */
    private fun createNote(title: String, vararg deltas: String): String = JSONObject(
        AppHarness.post(server.baseUrl() + "/agi/agi/note/create",
            JSONObject().put("title", title).put("deltas", JSONArray(deltas)), DataCenter.getInstance().getToken())
    ).getJSONObject("data").getString("id")

    /**
     * Reads the notes the save dialog's adapter currently holds, so paging can be checked by list
     * size.
     */
    private fun items(fm: androidx.fragment.app.FragmentManager): List<IdeaNote> =
        (dialogView<RecyclerView>(fm, "saveIdeaNoteDialog", R.id.rv_content).adapter as SaveIdeaNoteAdapter).data

    /** The notes tab's Flutter page (its engine, as MainActivity made it) and its uniqueId. */
    private fun notesPage(main: FragmentActivity): Pair<FlutterPage, String> {
        // Shows the notes tab first, so its Flutter engine exists under NoteFragment before it is
        // looked up.
        clickText(main.window.decorView, main.getString(R.string.idea_box_title))
        AppHarness.idle()
        val page = FlutterPage(FlutterEngineCache.getInstance().get("NoteFragment")!!)
        return page to (page.call("WhalePageMethodChannel", "getPageInfo", null).value as Map<*, *>)["uniqueId"] as String
    }

    /** Saving to a note from a drawing result: the list pages 20 at a time; the picture is appended to the note chosen. */
    @Test
    fun drawingResultIsAppendedToAChosenNote() {
        val main = AppHarness.startSignedIn(server)
        // 25 notes are five more than the first page of 20, so loading more is needed to reach
        // them all.
        repeat(25) { createNote("Note $it", """{"insert":"idea $it\n"}""") }
        val result = AppHarness.launch(Intent(main, DrawImgGenerateResultActivity::class.java)
            .putExtra("prompt", "a lighthouse at dusk").putExtra("ratio", "1:1")) as FragmentActivity
        // Waits until the drawing request was sent and the loading view is gone before the picture
        // is shared.
        until { server.requests("/agi/agi/draw/process").isNotEmpty() && result.findViewById<View>(R.id.ll_loading)!!.visibility == View.GONE }
        result.findViewById<View>(R.id.bt_confirm)!!.performClick()
        AppHarness.idle()
        dialogView<View>(result.supportFragmentManager, "drawImgShareDialog", R.id.ll_quick_release).performClick()
        val fm = result.supportFragmentManager
        // The first page holds 20 notes; autoLoadMore fetches the remaining 5.
        until { isShowing(fm, "saveIdeaNoteDialog") && items(fm).size == 20 }
        dialogView<SmartRefreshLayout>(fm, "saveIdeaNoteDialog", R.id.sml_content).autoLoadMore()
        until { items(fm).size == 25 }

        val chosen = items(fm)[22]
        val list = dialogView<RecyclerView>(fm, "saveIdeaNoteDialog", R.id.rv_content)
        // findViewHolderForAdapterPosition returns null for items not laid out, so the list
        // scrolls to index 22 and idles first.
        list.scrollToPosition(22)
        AppHarness.idle()
        list.findViewHolderForAdapterPosition(22)!!.itemView.performClick()
        until { !isShowing(fm, "saveIdeaNoteDialog") }
        val appended = server.notes().first { it.id == chosen.id }.deltas
        // The chosen note had one delta; the appended second is an image insert whose text holds
        // the URL of the server's generated picture.
        assertEquals(2, appended.size)
        assertTrue(appended[1], JSONObject(appended[1]).getJSONObject("insert").getBoolean("image"))
        assertTrue(appended[1], appended[1].contains(server.baseUrl() + "/generated/"))
    }

    /** Saving to a note from the Flutter interactive channel: a new note (an empty title is refused first); the page gets it. */
    @Test
    fun flutterPageSavesIntoANewNote() {
        val main = AppHarness.startSignedIn(server) as FragmentActivity
        val (page, uniqueId) = notesPage(main)
        // The answer stays open until a note is saved, and is checked after the dialog flow below.
        val reply = page.call("com.tellalor.flutter", "interactive/showSaveIdeaNoteDialog", map("uniqueId", uniqueId,
            "count", 2, "deltas", listOf(map("insert", "Walk the old town\n"), map("insert", "Tram 28\n"))))
        AppHarness.idle(1000)
        val fm = main.supportFragmentManager
        dialogView<View>(fm, "SaveIdeaNoteDialog", R.id.iv_add).performClick()
        AppHarness.idle()
        // The create dialog lives in the save dialog's child fragment manager, not in the
        // activity's.
        val create = fm.findFragmentByTag("SaveIdeaNoteDialog")!!.childFragmentManager
        dialogView<View>(create, "CreateIdeaNoteDialog", R.id.tv_confirm).performClick()
        AppHarness.idle()
        // An empty title shows a toast, keeps the dialog open and sends no create request.
        assertEquals(main.getString(R.string.idea_note_create_title_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(isShowing(create, "CreateIdeaNoteDialog"))
        assertTrue(server.requests("/agi/agi/note/create").isEmpty())

        dialogView<EditText>(create, "CreateIdeaNoteDialog", R.id.et_title).setText("Lisbon")
        dialogView<View>(create, "CreateIdeaNoteDialog", R.id.tv_confirm).performClick()
        until { reply.answered }
        val note = server.notes().single()
        assertEquals("Lisbon", note.title)
        // Skips the new note's first delta; the rest are the two inserts, trimmed of their
        // newlines.
        assertEquals(listOf("Walk the old town", "Tram 28"), note.deltas.drop(1).map { JSONObject(it).getString("insert").trim() })
        val answer = reply.value as Map<*, *>
        assertEquals(true, answer["success"])
        assertEquals(note.id, (answer["data"] as Map<*, *>)["id"])
        assertEquals("Lisbon", (answer["data"] as Map<*, *>)["title"])
        until { !isShowing(fm, "SaveIdeaNoteDialog") }
    }

    /** The notes page opens a note's link through the Router; IdeaNoteActivity sets the session cookies and loads it. */
    @Test
    fun noteLinkOpensTheNotePage() {
        val main = AppHarness.startSignedIn(server) as FragmentActivity
        val id = createNote("Lisbon", """{"insert":"Walk the old town\n"}""")
        val link = server.baseUrl() + "/notes/" + id
        val (page, _) = notesPage(main)
        assertEquals(true, page.call("WhalePageMethodChannel", "open",
            map("url", "whale://alivia/idea_note/detail?id=$id&link=" + Uri.encode(link))).value)
        val note = AppHarness.followStarts() as IdeaNoteActivity
        assertEquals(id, note.intent.getStringExtra("id"))
        val token = DataCenter.getInstance().getToken()
        // The session token is set as a cookie for the notes host, which differs from the local
        // server's address.
        assertTrue(CookieManager.getInstance().getCookie("https://notes-host.example/").contains("_t_v2=$token"))
        val web = Screens.find(note.window.decorView, WebView::class.java)
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        // The page loaded in the web view must contain the note's text.
        assertTrue(WebTestSupport.loadInEngine(web).contains("Walk the old town"))
    }

    /** Sharing a note: copy link, copy text, quick release (text copied, pictures saved to the gallery), system share. */
    @Test
    fun shareANote() {
        val main = AppHarness.startSignedIn(server)
        val picture = server.baseUrl() + "/alivia-oss/notes/tram.png"
        // Makes the picture available from the server, so quick release can save it to the
        // gallery.
        Screens.putPicture(picture)
        val id = createNote("Lisbon", """{"insert":"Walk the old town\n"}""",
            """{"insert":{"image":true},"attributes":{"src":"$picture"}}""")
        val link = server.baseUrl() + "/notes/" + id
        val note = AppHarness.launch(Intent(main, IdeaNoteActivity::class.java).putExtra("id", id).putExtra("link", link)) as FragmentActivity
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each share reopens the share dialog and taps one option, idling after each step.
        fun share(option: Int) {
            note.findViewById<View>(R.id.iv_share)!!.performClick()
            AppHarness.idle()
            dialogView<View>(note.supportFragmentManager, "ShareIdeaNoteDialog", option).performClick()
            AppHarness.idle()
        }
        fun clip() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()

        share(R.id.ll_copy_link)
        assertEquals(link, clip())
        share(R.id.ll_copy_text)
        until { clip() == "Walk the old town" }
        // Clears the clipboard, so the quick-release check sees the text copied again.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, ""))
        share(R.id.ll_quick_release)
        val resolver = shadowOf(main.contentResolver)
        // Quick release both copies the text and inserts a picture into the external images
        // collection.
        until { clip() == "Walk the old town" && resolver.insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        assertEquals("image/png", resolver.insertStatements.last().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals(2, server.requests("/agi/agi/note/detail").size)
        share(R.id.ll_more)
        val sent = shadowOf(main.application).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT))
        // Sharing never closes the note screen.
        assertFalse(note.isFinishing)
    }
}
