/*
 * Opens pages from the local server in the web fragment through WebTestSupport's openPage, which
 * returns the activity and the holder. loadInEngine actually fetches and runs a page, and the
 * Robolectric shadow shows what the WebView was asked to load. The tests cover where the WebView
 * sits and the page it loads, the order of load-stage callbacks and the loading image. They also
 * cover the URL-blocking notice and its browser hand-off, and swipe-to-refresh.
 */
package im.whale.isd.web

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import im.whale.isd.web.WebTestSupport.idle
import im.whale.isd.web.WebTestSupport.loadInEngine
import im.whale.isd.web.WebTestSupport.openPage
import im.whale.isd.web.WebTestSupport.webView
import im.whale.isd.web.api.web.IWebShouldOverrideUrlLoading
import im.whale.isd.web.api.web.IWebUrlLoadIntercept
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.api.web.WebInitConfig
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web fragment on the system engine, with pages from the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebFragmentTest {
    @get:Rule val local = LocalServerRule()

    /**
     * The helper fails outright if the id is missing, and it is true only for VISIBLE, so
     * INVISIBLE and GONE both count as hidden.
     */
    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun holderCreatesFragmentThatLoadsPage() {
        val url = local.url("/web/bridge.html")
        val (activity, holder) = openPage(url)
        val view = webView(holder)
        assertTrue(holder.getFragment().isAdded)
        // The WebView sits directly in the fragment's web_view_container.
        assertSame(view.parent, activity.findViewById(R.id.web_view_container))
        // The shadow shows the URL the fragment asked for, and the engine load then fetches it
        // from the server.
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        assertTrue(loadInEngine(view).contains("Bridge test page"))
        // Exactly one request reached the server, so the page was fetched once.
        assertEquals(1, local.server.requests("/web/bridge.html").size)
    }

    @Test
    fun titleAndLoadingCallbacks() {
        val (activity, holder) = openPage(local.url("/web/bridge.html"))
        val stages = mutableListOf<String>()
        // Only three stages are overridden, and each one records its name.
        holder.addWebLoadCallback(object : WebViewLoadStageListener() {
            override fun onPageStart(web: IWebViewHolder, url: String?, icon: Bitmap?) { stages.add("start") }
            override fun onWebTitleGet(web: IWebViewHolder, title: String) { stages.add("title $title") }
            override fun onPageFinish(web: IWebViewHolder, url: String?) { stages.add("finish") }
        })
        val web = holder.getWebHolder()!!
        // Before the engine has run, the holder reports loading and the loading image is visible.
        assertTrue(web.isLoading())
        assertTrue(activity.window.decorView.shown(R.id.img_web_view_loading))
        loadInEngine(webView(holder))
        // The stages come in order start, title, finish, and the title is the page's own.
        assertEquals(listOf("start", "title Bridge test page", "finish"), stages)
        assertFalse(web.isLoading())
        assertFalse(activity.window.decorView.shown(R.id.img_web_view_loading))
    }

    @Test
    fun urlLoadInterceptionShowsNotice() {
        val (activity, holder) = openPage(local.url("/web/bridge.html"))
        val decor = activity.window.decorView
        // the page's own host loads; any other is stopped and the notice offers the browser
        holder.setShouldInterceptUrlLoading(object : IWebShouldOverrideUrlLoading {
            override fun shouldOverrideUrlLoading(view: IWebViewHolder, url: String?): Boolean? {
                if (url!!.startsWith(local.server.baseUrl())) return false
                holder.showLoadUrlNotInWhiteListNotice(url)
                return true
            }
        })
        val view = webView(holder)
        val client = shadowOf(view).webViewClient
        // A false return lets the WebView load the page itself.
        assertFalse(client.shouldOverrideUrlLoading(view, local.url("/web/page2.html")))
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/x"))
        assertTrue(decor.shown(R.id.ll_web_view_open_url_on_browser))
        decor.findViewById<View>(R.id.tv_web_view_open_url_on_browser)!!.performClick()
        // Opening in the browser starts an ACTION_VIEW intent carrying the blocked URL.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://elsewhere.example/x", browser.dataString)
        // back closes the notice first
        assertTrue(holder.canGoBack())
        holder.goBack()
        assertFalse(decor.shown(R.id.ll_web_view_open_url_on_browser))
        // a JS call's interceptUrlLoading (e.g. openUrl of a task_center link) reaches the same notice
        var intercepted: String? = null
        // From here the custom intercept receives the web holder's notice requests.
        holder.setUrlLoadIntercept(object : IWebUrlLoadIntercept {
            override fun showLoadUrlNotInWhiteListNotice(url: String?) { intercepted = url }
            override fun hideLoadUrlNotInWhiteListNotice() {}
        })
        holder.getWebHolder()!!.interceptUrlLoading("https://elsewhere.example/task_center")
        // The notice was hidden by goBack, so it is interceptUrlLoading that shows the fragment's
        // own notice again, even with the custom intercept set.
        assertTrue(decor.shown(R.id.ll_web_view_open_url_on_browser))
        holder.getWebHolder()!!.showLoadUrlNotInWhiteListNotice("https://elsewhere.example/y")
        // A direct request for the notice goes to the custom intercept instead.
        assertEquals("https://elsewhere.example/y", intercepted)
    }

    @Test
    fun swipeRefreshReloadsPageAtItsTop() {
        // Enabling swipe refresh places the WebView inside a SwipeRefreshLayout.
        val config = WebInitConfig.getDefault(null).apply { isSwipeRefreshEnable = true }
        val (_, holder) = openPage(local.url("/web/bridge.html"), config)
        val view = webView(holder)
        loadInEngine(view)
        val swipe = view.parent as SwipeRefreshLayout
        view.scrollTo(0, 200)
        // canChildScrollUp follows the WebView's scroll position: true at 200 and false at 0, so a
        // pull only refreshes at the top.
        assertTrue(swipe.canChildScrollUp())
        view.scrollTo(0, 0)
        assertFalse(swipe.canChildScrollUp())
        // the pull itself is the library's; its listener is what the fragment set
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // Refreshing is set by hand so the test can see the fragment clear it when the reload
        // ends.
        swipe.isRefreshing = true
        listener.onRefresh()
        // The listener reloads the WebView once.
        assertEquals(1, shadowOf(view).reloadInvocations)
        loadInEngine(view)
        assertFalse(swipe.isRefreshing)
        // The server saw two requests, the first load and the reload.
        assertEquals(2, local.server.requests("/web/bridge.html").size)
    }
}
