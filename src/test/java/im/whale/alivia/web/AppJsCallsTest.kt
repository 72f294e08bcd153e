/*
 * Signs in, opens a page of the local server through the router and takes the browser activity it
 * starts. The page is loaded into the engine and its bridge object is called directly. Synchronous
 * calls return a JSON reply, while asynchronous ones answer by evaluating a callback script in the
 * web view. The checks cover the token and its cookie, the user info, the environment keys and the
 * title, then a toast, the ready call, timing tracking and opening a second page.
 */
package im.whale.alivia.web

import android.webkit.CookieManager
import android.webkit.WebView
import im.whale.alivia.common.router.Router
import im.whale.alivia.idea.Screens
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.alivia.start.AppHarness
import im.whale.analytics.WhaleAnalytics
import im.whale.isd.common.DataCenter
import im.whale.isd.web.WebTestSupport
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The JS bridge with the app: a page of the local server in the app's browser (opened through the Router, web engine
 * whale.web.engine=system) calls whaleAndroidJS.call/callSync; each JS call the app registers answers the page.
 */
@RunWith(RobolectricTestRunner::class)
class AppJsCallsTest {
    private val server = LocalServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun pageCallsReachTheAppsJsCallsAndTheAnswersReturn() {
        AppHarness.startSignedIn(server)
        Router.getSharedInstance().open("https://corp-portal.example/web/bridge.html")
        val browser = AppHarness.followStarts() as BrowserActivity
        val view = Screens.find(browser.window.decorView, WebView::class.java)
        assertEquals(server.baseUrl() + "/web/bridge.html", shadowOf(view).lastLoadedUrl)
        WebTestSupport.loadInEngine(view)
        val js = WebTestSupport.bridge(view)
        // Wraps action and data into the bridge's request JSON and parses the reply; data is
        // spliced in as-is, so it must already be valid JSON.
        fun sync(action: String, data: String = "{}") = JSONObject(js.callSync("""{"action":"$action","data":$data}"""))
        // Sends a request with a callback id, runs the looper so the app's answer is posted, and
        // returns the last script evaluated in the web view, which carries the reply for that id.
        fun async(action: String, data: String, id: String): String {
            js.call("""{"action":"$action","data":$data,"callbackId":"$id"}""")
            AppHarness.idle()
            return shadowOf(view).lastEvaluatedJavascript
        }

        val token = DataCenter.getInstance().getToken()
        assertEquals(token, sync("getToken").getString("data"))
        // The token is also set as a cookie for the web host, not only handed over on request.
        assertTrue(CookieManager.getInstance().getCookie("https://webhost.example/").contains("_t_v2=$token"))
        val user = sync("getUserInfo").getJSONObject("data").getJSONObject("user_info")
        assertEquals(AppHarness.PHONE, user.getString("phone"))
        val env = sync("getEnvParams", """{"keys":["app_env","app_lang","is_i18n","server_cloud"]}""").getJSONObject("data")
        // Exactly the four requested keys come back.
        assertEquals(setOf("app_env", "app_lang", "is_i18n", "server_cloud"), env.keys().asSequence().toSet())
        assertEquals(0, sync("setWebTitle", """{"title":"Bridge test"}""").getInt("code"))
        assertEquals("Bridge test", js.webView.getTitle())

        val success = """(`{"msg":"success","code":0,"data":{}}`)"""
        assertEquals("javascript:window.whaleCallbacks['t1']$success", async("showToast", """{"message":"Saved"}""", "t1"))
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals("javascript:window.whaleCallbacks['r1']$success", async("webReady", "{}", "r1"))
        // Clears earlier events so that single below finds only this call's timing event.
        WhaleAnalytics.reset()
        // The tracked load time is loadEventEnd minus fetchStart, 1800 - 1000 = 800.
        val timing = """{"fetchStart":1000,"domainLookupStart":1010,"domainLookupEnd":1030,"loadEventEnd":1800}"""
        assertEquals("javascript:window.whaleCallbacks['p1']$success", async("whale_web_internal_web_pref_track", timing, "p1"))
        val tracked = WhaleAnalytics.getEvents().single { it.name == "app_web_pref_timing" }.properties
        assertEquals(800, JSONObject(tracked["value"] as String).getInt("loadTime"))

        assertTrue(async("openUrl", """{"url":"https://corp-portal.example/web/page2.html","title":"Page 2"}""", "o1")
            .startsWith("javascript:window.whaleCallbacks['o1']"))
        // openUrl starts a second browser, taken from the application's queue; its title extra
        // comes from the request.
        val opened = shadowOf(browser.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
        assertEquals("Page 2", opened.getStringExtra("title"))
    }
}
