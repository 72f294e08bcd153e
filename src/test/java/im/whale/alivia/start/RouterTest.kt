/*
 * Signs in and follows the start to the first screen before opening a series of URLs through the
 * shared router. Each open takes the next started activity off the application's queue, so every
 * check sees only the intent from its own URL, and null means nothing started. The cases cover a
 * native page, the Flutter hosts chosen by query flags, allowed web hosts given directly or
 * encoded in a wrapper route, and targets that must open nothing.
 */
package im.whale.alivia.start

import android.content.Intent
import com.tellalor.flutter.whale_page_router.router.OpenInfo
import im.whale.alivia.common.router.Router
import im.whale.alivia.flutter.MyFlutterActivity
import im.whale.alivia.flutter.MyFlutterFragmentActivity
import im.whale.alivia.flutter.MyTransparentFlutterActivity
import im.whale.alivia.idea.ui.IdeaNoteActivity
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.mine.ui.activity.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Router opens native, Flutter and white-listed web targets; others open nothing. */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    /**
     * Returns null when the router started no activity; only one intent is taken per call.
     */
    private fun open(url: String): Intent? {
        Router.getSharedInstance().open(url)
        return shadowOf(AppHarness.app).nextStartedActivity
    }

    @Test
    fun routes() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        AppHarness.signIn(server)
        AppHarness.launchApp()
        AppHarness.idle(2000)
        AppHarness.followStarts()

        // a native page, the query as extras
        val i = open("whale://alivia/idea_note/detail?id=n1&link=https://notes.example/n1")!!
        assertEquals(IdeaNoteActivity::class.java.name, i.component!!.className)
        // Query parameters arrive as string extras on the native page's intent.
        assertEquals("n1", i.getStringExtra("id"))

        // Flutter pages (in a fragment host, an activity, a transparent activity)
        assertEquals(MyFlutterFragmentActivity::class.java.name, open("whale://flutter/chat_detail")!!.component!!.className)
        // fragment=false picks an activity host instead of the fragment host used for the plain
        // route.
        assertEquals(MyFlutterActivity::class.java.name, open("whale://flutter/x?fragment=false")!!.component!!.className)
        val t = open("whale://flutter/x?fragment=false&transparent=true")!!
        assertEquals(MyTransparentFlutterActivity::class.java.name, t.component!!.className)
        // The full route, query included, travels in a parcelable OpenInfo extra.
        assertEquals("whale://flutter/x?fragment=false&transparent=true", t.getParcelableExtra<OpenInfo>("openInfo")!!.url)
        // Actually launching the transparent activity checks that it starts from this intent
        // without failing.
        AppHarness.launch(t)

        // white-listed web pages, direct or wrapped, in the in-app browser
        val direct = open("https://app.corp-portal.example/page?a=1")!!
        assertEquals(BrowserActivity::class.java.name, direct.component!!.className)
        assertEquals("https://app.corp-portal.example/page?a=1", direct.getStringExtra(BrowserActivity.EXT_URL))
        // The url parameter is URL-decoded before the browser gets it; this case uses the bare
        // domain, the direct one a subdomain of it.
        val wrapped = open("whale://isd/web?url=https%3A%2F%2Fcorp-portal.example%2Fhelp")!!
        assertEquals("https://corp-portal.example/help", wrapped.getStringExtra(BrowserActivity.EXT_URL))

        // a host off the white list, an unknown native page: nothing opens
        assertNull(open("https://elsewhere.example/page"))
        assertNull(open("whale://alivia/no_such_page"))
        server.stop()
    }
}
