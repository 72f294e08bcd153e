/*
 * Gives consent first so the privacy dialog is skipped, then starts the app twice against the
 * local server. Without a stored session the start lands on sign-in; once a session is stored, the
 * same start reaches the main screen and sends exactly one token refresh.
 */
package im.whale.alivia.start

import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.login.ui.LoginFragment
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After the splash, sign-in without a valid login, the main screen after a silent refresh with one. */
@RunWith(RobolectricTestRunner::class)
class StartRoutingTest {
    @Test
    fun routing() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        AppHarness.consent()
        AppHarness.launchApp()
        AppHarness.idle(2000)
        val login = AppHarness.followStarts() as NewLoginActivity
        assertNotNull(login.supportFragmentManager.findFragmentByTag(LoginFragment.TAG))
        // No refresh is sent when there is no session to refresh.
        assertEquals(0, server.requests("/bapi/alivia/refresh-auth").size)

        AppHarness.storeSession(server)
        AppHarness.launchApp()
        AppHarness.idle(2000)
        assertTrue(AppHarness.followStarts() is MainActivity)
        assertTrue(AppHarness.waitFor { server.requests("/bapi/alivia/refresh-auth").size == 1 })
        server.stop()
    }
}
