/*
 * Starts the local server, points the app at it and opens the browser activity on a public
 * agreement URL. It then checks that the title is shown and that the web view loaded the same path
 * on the server's base URL. Last, it fetches that URL to confirm the server answers with an HTML
 * page.
 */
package im.whale.alivia.start

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.mine.ui.activity.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The in-app browser shows the agreement page (from the local server, by the host-override setting). */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * Depth-first search: returns v when it is an instance of cls, otherwise the first match among
     * a ViewGroup's children in child order, or null for a leaf or when nothing matches.
     */
    private fun find(v: View, cls: Class<*>): View? =
        if (cls.isInstance(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), cls) } }

    @Test
    fun browserShowsThePage() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        val browser = AppHarness.launch(Intent(AppHarness.app, BrowserActivity::class.java)
            .putExtra(BrowserActivity.EXT_URL, "https://agreement.company.example/agi/en-US/privacy-policy.html")
            .putExtra(BrowserActivity.EXT_TITLE, "Privacy Policy"))
        assertTrue(AppHarness.visibleTexts(browser).contains("Privacy Policy"))
        // The cast fails the test if the decor tree holds no WebView; lastLoadedUrl is the
        // shadow's record of the latest loadUrl call.
        val url = shadowOf(find(browser.window.decorView, WebView::class.java) as WebView).lastLoadedUrl
        // Only the path is kept: the agreement host is replaced by the server's base URL.
        assertEquals(server.baseUrl() + "/agi/en-US/privacy-policy.html", url)
        // A real HTTP fetch, so the server must still be running at this point.
        assertTrue(URL(url).readText().contains("<title>"))
        server.stop()
    }
}
