package im.whale.isd.common.widget.webview.js

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import im.whale.analytics.WhaleAnalytics
import im.whale.isd.common.test.CommonTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The older JS bridge: a page in WebViewContainer calls native methods through jsb:// URLs; JsBridgeWeb
 * runs them and answers through the page's callback when the page's host is authorised
 * (AuthManger), and refuses (code -5) the guarded ones for any other page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class JsBridgeTest {

    /**
     * Rebuilding the activity per Page means each test's container has no state left over from
     * earlier pages.
     */
    private class Page(url: String) {
        val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        /**
         * setData starts loading the URL, and that URL's host decides which methods the bridge
         * allows.
         */
        val container = WebViewContainer(activity).apply { setData(url) }
        /**
         * The WebView is found again on every access, because the container can swap in a new
         * WebView. A reference kept from earlier points at the old one.
         */
        val webView: WebView
            get() = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<WebView>().first()

        init {
            // Attaching the container to the activity puts its WebView in a live window.
            activity.setContentView(container)
        }

        /** What the page would do: navigate to a jsb:// URL; returns the JavaScript the bridge answered with. */
        fun call(jsb: String): String? {
            shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, jsb)
            // Idling runs the work the bridge posted, so the answer is loaded before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            // If a call loads no answer, this returns whatever was loaded before it, either the
            // page URL or an earlier reply.
            return shadowOf(webView).lastLoadedUrl
        }
    }

    private fun answer(js: String?, fn: String, result: Int, seqid: Int) {
        assertTrue(js, js!!.startsWith("javascript:if(!!window.$fn){$fn("))
        assertTrue(js, js.contains("\"result\":$result") && js.contains("\"seqid\":$seqid"))
    }

    @Test
    fun methodsAnswerForAuthorisedPage() {
        // Clearing the recorded events means the later event checks only see what this test
        // caused.
        WhaleAnalytics.reset()
        // Pages on this host get answers from the guarded methods.
        val page = Page("https://cdn-one.example/page.html")
        // This shadow belongs to the first WebView, and its counters are read before the container
        // replaces it.
        val shadow = shadowOf(page.webView)
        val clipboard = page.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        answer(page.call("jsb://copy/1/onCopy?content=hello"), "onCopy", 0, 1)
        assertEquals("hello", clipboard.text.toString())

        // Two history entries give the page somewhere to go both back and forward.
        shadow.pushEntryToHistory("https://cdn-one.example/a.html")
        shadow.pushEntryToHistory("https://cdn-one.example/b.html")
        answer(page.call("jsb://pageControl/2/onPage?type=1"), "onPage", 0, 2)
        answer(page.call("jsb://pageControl/3/onPage?type=2"), "onPage", 0, 3)
        page.call("jsb://pageControl/4/onPage?type=0")
        // The three pageControl types, 1, 2 and 0, cause exactly one back, one forward and one
        // reload.
        assertEquals(listOf(1, 1, 1), listOf(shadow.goBackInvocations, shadow.goForwardInvocations, shadow.reloadInvocations))

        page.webView.scrollTo(0, 300)
        page.call("jsb://scrollToTop/5/cb")
        assertEquals(0, page.webView.scrollY)

        // The text argument is URL-decoded, so "Hi%20there" becomes "Hi there".
        page.call("jsb://toast/6/cb?text=Hi%20there&duration=0")
        assertEquals("Hi there", ShadowToast.getTextOfLatestToast())

        // h5Error and interactive produce no checked answer, and only their analytics events are
        // checked.
        page.call("jsb://h5Error/7/cb?page=home&errorMsg=boom&errorCode=500")
        page.call("jsb://interactive/8/cb")
        val events = WhaleAnalytics.getEvents().map { it.name }
        assertTrue(events.toString(), events.containsAll(listOf("webpage_h5_error", "webpage_interactive")))

        // guarded methods with nothing to return run without a refusal
        for (m in listOf("photoPreview", "choosePhotos", "uploadFile")) {
            // Callback names are unique per method, so if no answer contains "cb" plus the method
            // name, nothing was sent back, not even a refusal.
            assertFalse(m, page.call("jsb://$m/9/cb$m?photo=a.png")!!.contains("cb$m"))
        }

        // the first page load is redone after 5 s in a new WebView; then the container waits for
        // window.onload, which the page reports with onLoadComplete
        val url = "https://cdn-one.example/page.html"
        // The original shadow's client reports the first load finished, which starts the 5 s wait
        // the comment above describes.
        shadow.webViewClient.onPageFinished(page.webView, url)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // The WebView is looked up again here, because after 5 s the load runs in a new one.
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, url)
        // The script's result comes back JSON-quoted, as evaluateJavascript hands it over, and the
        // "loading" value keeps the container waiting.
        shadowOf(page.webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"loading\"")
        // onLoadComplete carries no seqid and no callback, and the load-succeeded event records
        // the page URL.
        page.call("jsb://onLoadComplete")
        assertTrue(WhaleAnalytics.getEvents().any { it.name == "webpage_load_succeed" && it.properties["url"] == url })

        // Entry seqid 10 names callback b1, while entry seqid 11 names none.
        val batch = """[{"method":"copy","seqid":10,"callback":"b1","args":{"content":"batched"}},
            {"method":"toast","seqid":11,"args":{"text":"second"}}]"""
        // Uri.encode keeps the JSON intact as one query parameter. The last answer loaded is b1's
        // for seqid 10, not the outer cbBatch for seqid 12, and the callback-less toast adds none.
        answer(page.call("jsb://callBatch/12/cbBatch?param=" + android.net.Uri.encode(batch)), "b1", 0, 10)
        assertEquals("batched", clipboard.text.toString())
        assertEquals("second", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun guardedMethodsRefusedForOtherPage() {
        // A host the bridge does not accept.
        val page = Page("https://elsewhere.example/page.html")
        for ((i, m) in listOf("copy", "pageControl", "photoPreview", "choosePhotos", "uploadFile").withIndex()) {
            // Each method's seqid is its index, and the shared arguments cover copy's content and
            // pageControl's type.
            val js = page.call("jsb://$m/$i/refused?content=x&type=1")
            answer(js, "refused", -1, i)
            // Refusals answer with result -1 and the code JsResult.AUTHORIZE_FAIL.
            assertTrue(js!!.contains("\"code\":${JsResult.AUTHORIZE_FAIL}"))
        }
        // The refused pageControl call did not navigate.
        assertEquals(0, shadowOf(page.webView).goBackInvocations)
        // methods open to every page still run
        page.call("jsb://toast/9/cb?text=open")
        assertEquals("open", ShadowToast.getTextOfLatestToast())
    }
}
