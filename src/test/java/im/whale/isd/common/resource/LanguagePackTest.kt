package im.whale.isd.common.resource

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.tellalor.base.utils.SpUtils
import im.whale.isd.common.R
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.FreshProcess
import im.whale.isd.common.test.TestBActivity
import im.whale.isd.common.test.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.io.File

/** I18NPatchUpdater checks the patch host, downloads and unpacks the pack; screens read the patched texts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LanguagePackTest {

    @Test
    fun patchDownloadedUnpackedAndApplied() {
        val app = RuntimeEnvironment.getApplication()
        val server = TestServer.get()
        server.putPatchText("en-US", "loading_text", "Patched loading")
        server.putPatchText("zh-CN", "loading_text", "加载中（补丁）")
        I18NPatchUpdater.patchHost = TestServer.url()
        SpUtils.saveString("lang", "en-US")

        I18NPatchUpdater.init(app)
        val sp = app.getSharedPreferences("i18n_patch", Context.MODE_PRIVATE)
        TestServer.await("patch stored") { !sp.getString("patch_version", "").isNullOrEmpty() }

        // the version is read from the archive that is downloaded
        fun patchRequests(method: String) = server.requests("/" + I18NPatchUpdater.URL_LATEST_PATCH_PATH).count { it.method == method }
        assertTrue(patchRequests("HEAD") > 0)
        assertTrue(patchRequests("GET") > 0)
        assertTrue(File(app.filesDir, "i18n-patch/en-US.json").readText().contains("Patched loading"))

        val activity = Robolectric.buildActivity(TestBActivity::class.java).setup().get()
        // read in code (ResourcesProxy) and inflated from the layout (I18NLayoutInflaterFactory)
        assertEquals("Patched loading", activity.getString(R.string.loading_text))
        assertEquals("Patched loading", activity.binding.content.text.toString())
        // a text the pack does not change stays the app's own
        assertEquals(app.getString(R.string.cancel), activity.getString(R.string.cancel))

        // the next start finds the same Last-Modified: only the HEAD goes out
        val gets = patchRequests("GET")
        val heads = patchRequests("HEAD")
        FreshProcess.reset()
        I18NPatchUpdater.init(app)
        TestServer.await("second check") { patchRequests("HEAD") > heads }
        Thread.sleep(200)
        assertEquals(gets, patchRequests("GET"))

        SpUtils.saveString("lang", "zh-CN")
        val zh = Robolectric.buildActivity(TestBActivity::class.java).setup().get()
        assertEquals("加载中（补丁）", zh.binding.content.text.toString())
    }
}
