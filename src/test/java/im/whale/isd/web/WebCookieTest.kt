/*
 * Saves three cookies for the local server's root, two through saveCookies and one through
 * saveCookie, then opens and loads a page. It reads the Cookie header the server recorded, splits
 * it on "; " and compares the parts as a set, so their order does not matter.
 */
package im.whale.isd.web

import android.app.Application
import im.whale.isd.web.WebTestSupport.loadInEngine
import im.whale.isd.web.WebTestSupport.openPage
import im.whale.isd.web.WebTestSupport.webView
import im.whale.isd.web.impl.web.storage.WebCookieManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Cookies saved through WebCookieManager go with the page's next request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebCookieTest {
    @get:Rule val local = LocalServerRule()

    @Test
    fun savedCookiesGoWithNextRequest() {
        WebCookieManager.instance.saveCookies(local.url("/"), listOf("_t_v2=tok-1", "_app_env=test"))
        WebCookieManager.instance.saveCookie(local.url("/"), "lang=en")
        val (_, holder) = openPage(local.url("/web/bridge.html"))
        loadInEngine(webView(holder))
        // single() fails if the page was requested more or fewer times than once.
        val cookie = local.server.requests("/web/bridge.html").single().headers["cookie"]!!
        assertEquals(setOf("_t_v2=tok-1", "_app_env=test", "lang=en"), cookie.split("; ").toSet())
    }
}
