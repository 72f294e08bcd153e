/*
 * Signs in through TestLoginEngine against an account added to TestServer, then follows
 * DataCenter's session from memory to storage and back, on to the request header and finally to
 * sign-out. The first test only works in this order: a refused sign-in must leave loginInfo null
 * before the accepted one runs, and the in-memory session is wiped before getLoginInfo reads it
 * back. quitLogin comes last, so its listener, the reset fields and the emptied store can all be
 * checked. The second test feeds hand-built replies to canToMain and canSelectCompany.
 */
package im.whale.isd.common

import com.tellalor.base.utils.SpUtils
import im.whale.isd.common.config.ConfigCenter
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.model.bean.LoginInfo
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.TestLoginEngine
import im.whale.isd.common.test.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** DataCenter's session: a sign-in's LoginInfo saved, restored after a restart, sent as the token, and cleared at sign-out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SessionTest {

    @Test
    fun signInRestoreTokenAndSignOut() {
        val server = TestServer.get()
        server.addAccount("13900000001", "pw-1", "Bob")
        val company = server.createCompany("Acme Shops", "13900000001")
        val engine = TestLoginEngine()

        engine.login("13900000001", "wrong")
        // The reply arrives off the test thread, so await pumps the main looper until the engine
        // sets reply. A refused sign-in still sets it, with isSuccess false.
        TestServer.await("refusal") { engine.reply != null }
        assertFalse(engine.reply!!.isSuccess)
        assertNull(DataCenter.getInstance().loginInfo)

        // Without this reset, the next await would return at once on the refused reply.
        engine.reply = null
        engine.login("13900000001", "pw-1")
        TestServer.await("sign-in") { engine.reply != null }
        val dc = DataCenter.getInstance()
        val token = engine.reply!!.access_token
        assertEquals(token, dc.getToken())
        // The whole raw reply string is what ends up under the "login" key, which the restore
        // below reads back.
        assertEquals(engine.reply!!.rawString, SpUtils.getString("login"))
        assertEquals(company.id, dc.companyID)
        assertTrue(dc.canToMain(dc.loginInfo))
        val keys = dc.loginInfo.user_info.permissionKeys
        assertTrue(keys.contains("ALIVIA-HOME"))

        // a restart: the session comes back from storage
        dc.loginInfo = null
        // Both fields are cleared, as FreshProcess.reset does, so this read starts as it would
        // after a cold start.
        dc.loginTime = 0
        val restored = dc.getLoginInfo()
        assertEquals(listOf("Bob", "13900000001", company.id, keys), restored.user_info.let { listOf(it.real_name, it.phone, it.company.id, it.permissionKeys) })

        // every request carries the token (TokenInterceptor)
        ConfigCenter.fetchAllConfig()
        // Any call through the shared client would do. The check passes once a recorded call to
        // the config path has the sign-in token in its token header.
        TestServer.await("config call") { server.requests("/bapi/alivia/mobile-config/query").any { it.headers["token"] == token } }

        var loggedOut = false
        dc.addLogoutListener { loggedOut = true }
        // A non-zero value, so that the assertion after quitLogin shows sign-out puts it back to
        // 0.
        dc.setApplyAIStatus(2)
        dc.quitLogin()
        assertTrue(loggedOut)
        assertEquals("", dc.getToken())
        assertEquals(0, dc.applyAIStatus)
        assertEquals("", SpUtils.getString("login", ""))
        // loginTime is zeroed again so this read behaves as after a restart. With the store
        // emptied by quitLogin, it gives null.
        dc.loginTime = 0
        assertNull(dc.getLoginInfo())
    }

    /**
     * Wraps a user_info JSON in a reply whose access token is "t". errno defaults to 10000, the
     * value the other successful replies in these tests carry.
     */
    private fun info(userInfo: String, errno: Int = 10000) =
        RestResponse.getData("""{"errno":$errno,"data":{"access_token":"t","user_info":$userInfo}}""", LoginInfo::class.java)

    @Test
    fun canToMainRules() {
        val dc = DataCenter.getInstance()
        fun user(role: String, company: String = """{"id":"c1"}""", shops: String = "[]") =
            """{"id":"u","company":$company,"role":$role,"shop_ids":$shops}"""
        // As asserted: role id 1 with role_type 1 passes with no shops, and role_type 2 passes
        // only with at least one shop id. A role id of 0, role_type 3, an empty company id, errno
        // 65002 and a null reply all fail.
        assertTrue(dc.canToMain(info(user("""{"id":1,"role_type":1}"""))))
        assertFalse(dc.canToMain(info(user("""{"id":2,"role_type":2}"""))))
        assertTrue(dc.canToMain(info(user("""{"id":2,"role_type":2}""", shops = """["s1"]"""))))
        assertFalse(dc.canToMain(info(user("""{"id":0,"role_type":1}"""))))
        assertFalse(dc.canToMain(info(user("""{"id":3,"role_type":3}"""))))
        assertFalse(dc.canToMain(info(user("""{"id":1,"role_type":1}""", company = """{"id":""}"""))))
        assertFalse(dc.canToMain(info(user("""{"id":1,"role_type":1}"""), errno = 65002)))
        assertFalse(dc.canToMain(null))
        // A role with id 0 and role_type 0 is still accepted by canSelectCompany.
        assertTrue(dc.canSelectCompany(info(user("""{"id":0,"role_type":0}"""))))
    }
}
