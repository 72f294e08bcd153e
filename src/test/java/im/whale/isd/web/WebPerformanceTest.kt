/*
 * Checks that page load timing ends up as tracked events tied to one page id. Opening the fragment
 * tracks a container-init event carrying the holder's unique id. Finishing the load evaluates a
 * script whose posts come back through the bridge action whale_web_internal_web_pref_track. The
 * posted timing then becomes one app_web_pref_timing event with the URL, the same id and a JSON
 * value of durations.
 */
package im.whale.isd.web

import android.app.Application
import com.google.gson.JsonParser
import im.whale.isd.web.WebTestSupport.bridge
import im.whale.isd.web.WebTestSupport.idle
import im.whale.isd.web.WebTestSupport.loadInEngine
import im.whale.isd.web.WebTestSupport.openPage
import im.whale.isd.web.WebTestSupport.tracked
import im.whale.isd.web.WebTestSupport.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** WebPerformance: on page finish the timing script is put into the page; what it posts back is tracked as load stages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPerformanceTest {
    @get:Rule val local = LocalServerRule()

    @Test
    fun recordsPageLoadStages() {
        // The tracker list is shared by every test, so it is emptied before counting events.
        tracked.clear()
        val url = local.url("/web/bridge.html")
        val (_, holder) = openPage(url)
        val uuid = holder.getWebHolder()!!.getWebHolderUniqueId()
        // This event is tracked during openPage, before any load, and already holds the holder's
        // id.
        assertEquals(uuid, tracked.single { it.first == "app_web_pref_container_init" }.second!!["page_uuid"])
        val view = webView(holder)
        loadInEngine(view)
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("params.action='whale_web_internal_web_pref_track'"))
        // what that script posts: the page's performance.timing
        bridge(view).call("""{"action":"whale_web_internal_web_pref_track","data":{"navigationStart":990,
            "fetchStart":1000,"domainLookupStart":1010,"domainLookupEnd":1030,"connectStart":1030,"connectEnd":1060,
            "requestStart":1060,"responseStart":1100,"responseEnd":1150,"domInteractive":1300,
            "domContentLoadedEventEnd":1350,"domComplete":1500,"loadEventEnd":1520}}""")
        // Lets the posted handling run before the tracked list is read.
        idle()
        val timing = tracked.single { it.first == "app_web_pref_timing" }.second!!
        assertEquals(url, timing["event_url"])
        assertEquals(uuid, timing["page_uuid"])
        // The expected durations are differences of the posted marks: dns is 1030−1010=20 and tcp
        // is 1060−1030=30. The page-level ones count from fetchStart, so tti is 1300−1000=300 and
        // loadTime is 1520−1000=520.
        assertEquals(JsonParser.parseString("""{"dns":20,"tcp":30,"clt":90,"fbt":90,"fpt":150,"dct":500,"tti":300,
            "htmlReady":350,"loadTime":520}"""), JsonParser.parseString(timing["value"] as String))
    }
}
