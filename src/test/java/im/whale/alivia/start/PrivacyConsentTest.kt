/*
 * Runs a first start with no stored consent, so the splash shows the privacy dialog fragment. The
 * test clicks both links in the dialog's text and reads the two browser intents from the
 * application's started-activity queue. It then presses exit and checks that the app finishes,
 * kills its process and stores no consent. Finally it launches again, presses agree and follows
 * the start to sign-in.
 */
package im.whale.alivia.start

import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.login.ui.LoginFragment
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.analytics.WhaleAnalytics
import im.whale.isd.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The first start's privacy dialog: its links, exit, and agree. */
@RunWith(RobolectricTestRunner::class)
class PrivacyConsentTest {
    @Test
    fun privacyDialog() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        var splash = AppHarness.launchApp() as FragmentActivity
        // A local function that reads splash on every call, so after the second launch reassigns
        // it, it finds the new activity's dialog; the !! make a missing dialog or view fail the
        // test.
        fun view(id: Int) = (splash.supportFragmentManager.findFragmentByTag("privacyDialog") as DialogFragment)
            .dialog!!.findViewById<TextView>(id)!!

        // the terms and privacy links open the in-app browser on the agreement pages
        val text = view(R.id.desc_tv).text as Spanned
        // Spans are sorted by start offset so they are clicked in text order, each click queueing
        // one activity start.
        text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }.forEach { it.onClick(view(R.id.desc_tv)) }
        // Exactly two starts are taken from the queue; the query string is cut off and toSet drops
        // order, so only the two page URLs are compared.
        val urls = List(2) { shadowOf(AppHarness.app).nextStartedActivity }.map {
            assertEquals(BrowserActivity::class.java.name, it.component!!.className)
            it.getStringExtra(BrowserActivity.EXT_URL)!!.substringBefore('?')
        }.toSet()
        assertEquals(setOf("https://agreement.company.example/agi/en-US/user-terms-of-service.html",
            "https://agreement.company.example/agi/en-US/privacy-policy.html"), urls)

        // exit ends the app, without consent
        view(R.id.cancel_tv).performClick()
        assertTrue(splash.isFinishing)
        // The shadow records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(SpUtils.getBoolean("privacy_agree"))

        // started again: agree stores the consent, runs the consent-only steps and goes on to sign-in
        splash = AppHarness.launchApp() as FragmentActivity
        // Before agree the analytics config is still null, so the consent-only setup has not run
        // yet.
        assertNull(WhaleAnalytics.getConfig())
        view(R.id.confirm_tv).performClick()
        assertTrue(SpUtils.getBoolean("privacy_agree"))
        // The preset platform property is proof that the agree click set up analytics.
        assertEquals("Android", WhaleAnalytics.getPresetProps()["platform"])
        AppHarness.idle(2000)
        val login = AppHarness.followStarts() as NewLoginActivity
        assertNotNull(login.supportFragmentManager.findFragmentByTag(LoginFragment.TAG))
        server.stop()
    }
}
