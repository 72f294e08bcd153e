/*
 * Unit tests of the common module, run under a test application with Conscrypt off. Each test
 * drives one part directly: the reply parser and its fallbacks, the mapping of thrown errors to
 * codes and messages, and the token interceptor against a test server. Further tests cover the
 * language and text helpers, the click debouncer and the permission helper on a bare activity, and
 * view-models shared between activities through a keyed store. Several of these tests change
 * process-wide state, such as the stored token, the saved language and the global store map.
 */
package im.whale.isd.common

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import com.google.gson.JsonParseException
import com.tellalor.base.utils.SpUtils
import im.whale.isd.common.bean.ZoneRsp
import im.whale.isd.common.http.AppException
import im.whale.isd.common.http.ExceptionHandle
import im.whale.isd.common.http.HttpCodeDeal
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.http.TokenInterceptor
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.model.bean.LoginInfo
import im.whale.isd.common.model.bean.UpdateApkRequest
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.TestLoginEngine
import im.whale.isd.common.test.TestServer
import im.whale.isd.common.utils.ClickUtil
import im.whale.isd.common.utils.LanguageUtils
import im.whale.isd.common.utils.PermissionsUtil
import im.whale.isd.common.utils.StringUtils
import im.whale.isd.company.utils.VMStoreKey
import im.whale.isd.company.utils.shareViewModels
import im.whale.isd.company.utils.vmStores
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale
import javax.net.ssl.SSLException

/** The rules the jobs rest on: reply parsing, error mapping, the token header, zones, languages, permissions, shared view-models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RulesTest {

    @Test
    fun replyParsing() {
        // Text that is not JSON still yields a reply object, carrying the parse-error code and
        // marked unsuccessful.
        val bad = RestResponse.getData("not json", RestResponse::class.java)!!
        assertEquals(RestResponse.DATA_PARSE_ERROR, bad.errno)
        assertFalse(bad.isSuccess)
        // errno 10000 is read as success even though the array does not fill data, which stays
        // null.
        val list = RestResponse.getData("""{"errno":10000,"errmsg":"ok","data":[1]}""", RestResponse::class.java)!!
        assertTrue(list.isSuccess)
        assertNull(list.data)
        // A reply without data, parsed as LoginInfo, keeps errno and errmsg while user_info stays
        // null.
        val expired = RestResponse.getData("""{"errno":65002,"errmsg":"Token Expired"}""", LoginInfo::class.java)!!
        assertEquals(65002 to "Token Expired", expired.errno to expired.errmsg)
        assertNull(expired.user_info)

        val zone = RestResponse.getData("""{"errno":10000,"data":{"id":"z","base_domain":"http://127.0.0.1:8765","h5_url":"http://h5","cloud":"aws"}}""", ZoneRsp::class.java)!!
        // zoneUrlSuffix is base_domain with a trailing slash added; a zoneUrl that already ends in
        // a slash is kept as it is, and a zone with no URL gives an empty string.
        assertEquals(listOf("http://127.0.0.1:8765/", "http://h5", "aws"), listOf(zone.zoneUrlSuffix, zone.h5url, zone.cloud))
        assertEquals("https://gw.example/", ZoneRsp().apply { zoneUrl = "https://gw.example/" }.zoneUrlSuffix)
        assertEquals("", ZoneRsp().zoneUrlSuffix)

        // Without md5 the checksum is the APK file name taken from the URL, query ignored; an
        // explicit md5 takes precedence over the name.
        assertEquals("0123abcd", UpdateApkRequest().apply { urlPath = "http://127.0.0.1/ota/apk/0123abcd.apk?x=1" }.apkMd5)
        assertEquals("feed", UpdateApkRequest().apply { urlPath = "http://x/a.apk"; md5 = "feed" }.apkMd5)
    }

    @Test
    fun failuresBecomeAppExceptions() {
        val own = AppException(7, "own")
        // An AppException passes through as the same object.
        assertSame(own, ExceptionHandle.handleException(own))
        val http = HttpException(Response.error<String>(503, "".toResponseBody()))
        fun code(e: Throwable?) = ExceptionHandle.handleException(e).errCode
        // Codes pair up in order: the HTTP error keeps its status 503, a timeout gives 1006, SSL
        // 1004, other IO 1002, JSON parsing 1001, and any other throwable or null gives 1000.
        assertEquals(listOf(503, 1006, 1004, 1002, 1001, 1000, 1000),
            listOf(http, SocketTimeoutException(), SSLException("x"), IOException(), JsonParseException("x"), RuntimeException(), null).map { code(it) })

        // -1 gets the network message, and an unlisted status such as 418 gets a generic message
        // with the code appended; a null language picks the Chinese text.
        assertEquals("Network error, please check the network and try again", HttpCodeDeal.getMsg(-1, MultiLanguages.SupportLanguage.ENGLISH))
        assertEquals("Request failed, please try again later (418)", HttpCodeDeal.getMsg(418, MultiLanguages.SupportLanguage.ENGLISH))
        assertEquals("服务器异常，请稍后重试", HttpCodeDeal.getMsg(502, null))

        // an HTTP error reaches the engine's failure callback with its status
        val engine = TestLoginEngine()
        engine.callMissing()
        // The failure arrives asynchronously, so the test waits until failedWith is set.
        TestServer.await("404") { engine.failedWith != null }
        assertEquals(404, engine.failedWith)
    }

    /**
     * An error body without a media type, as Response.error needs one.
     */
    private fun String.toResponseBody() = okhttp3.ResponseBody.create(null, this)

    @Test
    fun tokenHeader() {
        val client = OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()
        // Sends one POST through the interceptor, optionally with a token header already set, and
        // returns the token header the server saw on its latest request to that path.
        fun send(preset: String?): String? {
            val path = "/bapi/alivia/mobile-config/query"
            val request = Request.Builder().url(TestServer.get().baseUrl() + path).post("{}".toRequestBody("application/json".toMediaType()))
            preset?.let { request.header("token", it) }
            client.newCall(request.build()).execute().close()
            return TestServer.get().requests(path).last().headers["token"]
        }
        // An empty stored token adds no header at all.
        DataCenter.getInstance().setToken("")
        assertNull(send(null))
        DataCenter.getInstance().setToken("abc")
        assertEquals("abc", send(null))
        // A header already on the request is kept, and the stored token does not replace it.
        assertEquals("mine", send("mine"))
    }

    @Test
    fun languagesAndTexts() {
        val app = RuntimeEnvironment.getApplication()
        // A Traditional Chinese tag with region still maps to Chinese and French gives null; an
        // unknown lang falls back to the Chinese locale, while null gives null.
        assertEquals(MultiLanguages.SupportLanguage.CHINESE, MultiLanguages.getLanguageEnum("zh-Hant-TW"))
        assertNull(MultiLanguages.getLanguageEnum("fr-FR"))
        assertEquals(Locale.CHINESE, MultiLanguages.getLocaleByLang("xx"))
        assertNull(MultiLanguages.getLocaleByLang(null))

        SpUtils.saveString("lang", "ja-JP")
        assertEquals("ja-JP", LanguageUtils.getLanguage(app))
        // The existing lang parameter is dropped and the saved one appended at the end, with the
        // other parameters kept in order.
        assertEquals("https://docs.example/a?x=1&lang=ja-JP", LanguageUtils.getH5UrlLanguageSuffix("https://docs.example/a?lang=en-US&x=1", app))
        SpUtils.remove("lang")
        // Without a saved value any of the three supported tags is accepted.
        assertTrue(LanguageUtils.getLanguage(app) in listOf("zh-CN", "en-US", "ja-JP"))

        // The literal strings null and nullnull also count as empty.
        assertTrue(listOf(null, "", "null", "nullnull").all { StringUtils.isEmpty(it) })
        assertFalse(StringUtils.isEmpty("Ann"))
    }

    @Test
    fun clicksAndPermissions() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val a = View(activity)
        val b = View(activity)
        // Clicks are tracked per view: a second click on a within 1000 ms is a double click, the
        // first on b is not, and after 1500 ms b counts as a fresh click.
        assertFalse(ClickUtil.isFastDoubleClick(a, 1000))
        assertTrue(ClickUtil.isFastDoubleClick(a, 1000))
        assertFalse(ClickUtil.isFastDoubleClick(b, 1000))
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1500))
        assertFalse(ClickUtil.isFastDoubleClick(b, 1000))

        val shadow = shadowOf(activity)
        // Without grants it returns false and asks for both permissions in one request, in the
        // given order.
        assertFalse(PermissionsUtil.checkAndRequestMutilPermission(activity, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
            shadow.lastRequestedPermission.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        assertTrue(PermissionsUtil.hasPermissions(activity, Manifest.permission.CAMERA))
        assertTrue(PermissionsUtil.checkAndRequestMutilPermission(activity, Manifest.permission.CAMERA))
        PermissionsUtil.goToSetting(activity)
        val settings: Intent = shadow.nextStartedActivity
        // goToSetting opens the app's details page in system settings, addressed by package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${activity.packageName}", settings.action to settings.dataString)
    }

    /**
     * Records its onCleared call, so the test can see when the shared store clears it.
     */
    class Counter : ViewModel() {
        var value = 0
        var cleared = false
        override fun onCleared() { cleared = true }
    }

    @Test
    fun shareViewModelsAcrossScreens() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val second = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Both delegates use the same store key, so the two activities get the same instance.
        val a by first.get().shareViewModels<Counter>(VMStoreKey.COMPANY_STORE)
        val b by second.get().shareViewModels<Counter>(VMStoreKey.COMPANY_STORE)
        a.value = 5
        assertEquals(5, b.value)
        // The store lives as long as any activity using it: destroying the first keeps it, while
        // destroying the second clears the view-model and removes the key from vmStores.
        first.destroy()
        assertFalse(a.cleared)
        second.destroy()
        assertTrue(a.cleared)
        assertFalse(vmStores.containsKey(VMStoreKey.COMPANY_STORE))
    }
}
