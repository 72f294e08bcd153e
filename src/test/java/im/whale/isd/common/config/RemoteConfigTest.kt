/*
 * Starts ConfigCenter's fetch against TestServer, waits until the expected config names show up in
 * the stored list, then reads them back through WIConfigCenter's typed getters. The second test
 * writes an extra row straight into the database. It shows that a fetch keeps that row while the
 * environment is unchanged, but that a fetch after setEnvValue drops it before the table is filled
 * again from the server.
 */
package im.whale.isd.common.config

import im.whale.isd.common.DataCenter
import im.whale.isd.common.config.db.AppConfigDatabase
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** The app's start fetches the remote config into its Room table; WIConfigCenter answers from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RemoteConfigTest {

    @Test
    fun configFetchedStoredAndRead() {
        ConfigCenter.fetchAllConfig()
        val keys = listOf("is_use_lang_package", "web_router_white_list", "enterprise_login_helper")
        // The rows are not yet there when fetchAllConfig returns, so the stored list is polled
        // instead of read once.
        TestServer.await("config rows") { ConfigCenter.getAppConfigList().map { it.configName }.containsAll(keys) }

        val base = TestServer.get().baseUrl()
        assertTrue(TestServer.get().requests("/bapi/alivia/mobile-config/query").isNotEmpty())
        assertTrue(ConfigCenter.getAppConfigList().all { it.configGroup == "isd" && it.status == 1 })
        assertTrue(WIConfigCenter.getBoolean("is_use_lang_package", false))
        // The helper map's values carry this server's address, so they are compared with baseUrl
        // rather than a fixed host.
        assertEquals("$base/help/feishu", WIConfigCenter.getMap("enterprise_login_helper")!!["feishu"])

        // the web whitelist (as WebWhiteList reads it: whole-URL patterns) lets this server's pages through
        val patterns = WIConfigCenter.getList("web_router_white_list", String::class.java)!!
        // Each pattern is matched against the whole URL as a regex. One must accept a page on this
        // server, and none may accept a foreign host.
        assertTrue(patterns.any { "$base/web/bridge.html?x=1".matches(Regex(it)) })
        assertFalse(patterns.any { "https://elsewhere.example/page".matches(Regex(it)) })

        // absent or unusable values give the caller's default / null
        assertTrue(WIConfigCenter.getBoolean("no_such_key", true))
        assertNull(WIConfigCenter.getMap("no_such_key"))
        // enterprise_login_helper holds a map, not a number, so getInt falls back to the given
        // default of 7.
        assertEquals(7, WIConfigCenter.getInt("isd", "enterprise_login_helper", 7))
    }

    @Test
    fun storedConfigDroppedWhenEnvironmentChanges() {
        val keys = listOf("is_use_lang_package", "web_router_white_list", "enterprise_login_helper")
        // No fetch call comes before this wait; the rows come from the fetch started when the app
        // starts.
        TestServer.await("first fetch") { ConfigCenter.getAppConfigList().map { it.configName }.containsAll(keys) }
        // insertOrUpdate is called inside runBlocking. The row's name is one the server's rows
        // lack, so whether it survives shows whether the stored table was cleared.
        runBlocking { AppConfigDatabase.configCenterDao.insertOrUpdate("isd", "stale_key", 1, "x") }
        ConfigCenter.fetchAllConfig()
        assertTrue(ConfigCenter.getAppConfigList().any { it.configName == "stale_key" })

        // After the environment changes, stale_key is already gone right after the fetch call,
        // before the refetched rows arrive.
        DataCenter.getInstance().setEnvValue("dev")
        ConfigCenter.fetchAllConfig()
        assertFalse(ConfigCenter.getAppConfigList().any { it.configName == "stale_key" })
        TestServer.await("refetch") { ConfigCenter.getAppConfigList().map { it.configName }.containsAll(keys) }
    }
}
