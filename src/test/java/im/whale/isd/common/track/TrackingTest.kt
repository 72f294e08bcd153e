/*
 * Fires two helper events directly, then drives a TestBActivity through its lifecycle to produce
 * page events, a render timing and a fragment lifecycle log, and looks each one up in the recorded
 * analytics events and the data API records. Next it feeds network changes to the callback that
 * AppNetworkUtils registers. Finally it writes one log line and waits for the local server to
 * receive it. WhaleAnalytics.reset at the start keeps events from earlier tests out of the
 * lookups.
 */
package im.whale.isd.common.track

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.tellalor.log.WLog
import com.tellalor.log.WLogInit
import com.tellalor.log.formatter.WLogFormatter
import com.tellalor.log.net.HttpLogUploader
import im.whale.analytics.WhaleAnalytics
import im.whale.event.wevent.WhaleDataAPI
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.TestBActivity
import im.whale.isd.common.test.TestServer
import im.whale.isd.common.utils.AppNetworkUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork

/**
 * Events, page visits and page-render timings reach the analytics stand-ins; the log the app
 * configured for the data SDK is posted to the log collector (the local server).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TrackingTest {

    @Test
    fun eventsPagesAndLogs() {
        WhaleAnalytics.reset()
        AnalyticsHelper.trackEvent("user_login_failed", mapOf("code" to 65002))
        AnalyticsHelper.trackPageLeave("x", 1500)

        // Window focus is given and the main looper drained, so work the screen posts once shown
        // has run before anything is checked.
        val screen = Robolectric.buildActivity(TestBActivity::class.java).setup().windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        // a fragment's lifecycle is logged once, however often the screen was resumed
        screen.pause().resume()
        // commitNow runs the fragment's lifecycle at once, so its onStarted line is already logged
        // when the next line counts it.
        screen.get().supportFragmentManager.beginTransaction().add(Fragment(), "logged").commitNow()
        assertEquals(1, ShadowLog.getLogsForTag(AnalyticsActivityLifecycleCallback.TAG).count { it.msg == Fragment::class.java.name + " onStarted." })
        screen.pause().stop().destroy()

        val events = WhaleAnalytics.getEvents()
        assertEquals(65002, events.first { it.name == "user_login_failed" }.properties["code"])
        // The 1500 ms passed to trackPageLeave is stored as duration 2, so the leave duration is
        // recorded in whole seconds, with 1.5 rounded up.
        assertEquals(2, events.first { it.name == "PageLeave" && it.properties["page_name"] == "x" }.properties["duration"])
        assertTrue(events.any { it.name == "PageVisit" && it.properties["page_name"] == TestBActivity::class.java.name })
        assertTrue(events.any { it.name == "PageLeave" && it.properties["page_name"] == TestBActivity::class.java.name })
        assertTrue(events.any { it.name == "app_page_render_pre" })
        // The path matches the one TestBActivity sets in init.
        assertTrue(WhaleDataAPI.get().records.any { it.data["action"] == "enter-page" && it.data["path"] == "test/page" })

        // the network status in events: losing Wi-Fi while cellular stays up leaves a network
        AppNetworkUtils.registerNetworkCallback(RuntimeEnvironment.getApplication())
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The callback registered last is the one AppNetworkUtils has just added.
        val networks = shadowOf(connectivity).networkCallbacks.last()
        networks.onAvailable(ShadowNetwork.newInstance(1))
        networks.onAvailable(ShadowNetwork.newInstance(2))
        // Network 1 is lost after network 2 became available, so one network is left and the
        // status must not be UNAVAILABLE.
        networks.onLost(ShadowNetwork.newInstance(1))
        assertTrue(AppNetworkUtils.getNetworkStatusForTrack() != AppNetworkUtils.NetworkTypeEnum.UNAVAILABLE.type)

        // the data SDK's log (the config TrackUtil handed it) goes to the log collector
        val app = RuntimeEnvironment.getApplication()
        // Casting the data API's config to WLogInit's config type sets up the log exactly as the
        // app configured it.
        WLogInit.init(app, WhaleDataAPI.get().config as WLogInit.WLogInitConfig)
        // Pointed at the local server, so the await below can see the posted lines.
        HttpLogUploader.API_PATH = TestServer.url() + "chunnel/runmanytask"
        WLog.write(WLogFormatter.format("page_open", "test/page", "5"))
        WLog.flushLogFiles()
        // The upload arrives asynchronously. The wait ends once a recorded upload for table
        // alivia_mobile_log contains the page_open line.
        TestServer.await("log upload") {
            TestServer.get().logUploads().any { u -> u.table == "alivia_mobile_log" && u.lines.any { it.contains("page_open") } }
        }
    }
}
