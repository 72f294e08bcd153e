/*
 * Covers the Mine tab's remaining rows against the local server, checking mostly the intents the
 * app starts through the started property. The language test picks Japanese, checks the saved
 * setting and the task-clearing restart to SplashActivity, then launches that restart and checks
 * the resources' locale. It also checks that choosing the current language shows no new dialog.
 * The second test checks the rate, share, call, mail and privacy-page intents, including a refused
 * call permission. The last test checks that cancelling account deletion sends nothing, and that
 * confirming removes the account and opens login in a cleared task.
 */
package im.whale.alivia.mine

import android.content.Intent
import android.net.Uri
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.common.URLConst
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.main.MainActivity
import im.whale.alivia.mine.MineUser.answerPermissions
import im.whale.alivia.mine.MineUser.await
import im.whale.alivia.mine.MineUser.next
import im.whale.alivia.mine.MineUser.tap
import im.whale.alivia.mine.MineUser.textView
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.alivia.mine.ui.activity.MineAboutActivity
import im.whale.alivia.mine.ui.activity.MineContactUsActivity
import im.whale.alivia.mine.ui.activity.MineLogoutActivity
import im.whale.alivia.mine.ui.activity.MineSwitchLanguageActivity
import im.whale.alivia.splash.ui.activity.SplashActivity
import im.whale.alivia.start.AppHarness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Language; rate, share, contact and about; account deletion: the Mine tab's other rows. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SettingsTest {
    /**
     * Read when the test instance is built, before the test body runs, so restoreLocale can put
     * back whatever default a test changed.
     */
    private val defaultLocale = Locale.getDefault()
    /**
     * Each read takes the next started intent off Robolectric's queue, so two reads give two
     * different intents, or null once the queue is empty.
     */
    private val started get() = shadowOf(AppHarness.app).nextStartedActivity

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun switchLanguageAndRestart() {
        val (server, main) = MineUser.startOnMine()
        tap(main, "Language")
        val languages = next<MineSwitchLanguageActivity>()
        tap(languages, "日本語")
        tap(languages, "Confirm")
        assertEquals("ja-JP", SpUtils.getString("lang"))
        assertTrue(languages.isFinishing)
        val restart = started
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        // The restart intent is only recorded, not run, so it is launched by hand and given three
        // seconds to reach MainActivity.
        AppHarness.launch(restart)
        AppHarness.idle(3000)
        val main2 = AppHarness.followStarts() as MainActivity
        assertEquals("ja", AppHarness.app.resources.configuration.locales[0].language)

        // the language now in use: nothing to confirm
        MineUser.openMine(main2)
        tap(main2, "Language")
        val again = next<MineSwitchLanguageActivity>()
        // The dialog count is taken before the tap; an unchanged count afterwards means no
        // confirmation dialog appeared.
        val dialogs = ShadowDialog.getShownDialogs().size
        tap(again, "日本語")
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        server.stop()
    }

    @Test
    fun rateShareContactAndAbout() {
        val (server, main) = MineUser.startOnMine()
        tap(main, "Rate us")
        assertEquals(Uri.parse("market://details?id=im.whale.alivia"), started.data)
        tap(main, "Share the app")
        started.let { assertEquals(Intent.ACTION_SEND to URLConst.getShareUrl(), it.action to it.getStringExtra(Intent.EXTRA_TEXT)) }

        tap(main, "Contact us")
        val contact = next<MineContactUsActivity>()
        // calls refused: no call
        tap(contact, "4000000000")
        // The call permission is requested before any call intent, so the prompt is the next
        // started activity.
        answerPermissions(contact, allow = false)
        assertEquals("Please allow phone calls in the settings", ShadowToast.getTextOfLatestToast())
        // answerPermissions already consumed the prompt, so null here means the denial started no
        // call.
        assertNull(started)
        tap(contact, "4000000000")
        answerPermissions(contact, allow = true)
        started.let { assertEquals(Intent.ACTION_CALL to Uri.parse("tel:4000000000"), it.action to it.data) }
        tap(contact, "support@alivia.example")
        // The mail intent arrives wrapped in another intent's EXTRA_INTENT, so it is unwrapped
        // before its action and recipients are checked.
        val mail = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("support@alivia.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // The Mine tab's views are still there under the contact screen, so About can be tapped on
        // main directly.
        tap(main, "About")
        val about = next<MineAboutActivity>()
        textView(about, "Alivia 1.0.0-10005")
        tap(about, "Privacy Policy")
        // the page of the language the app counts as in use (zh-CN until one is chosen), in the in-app browser
        started.let {
            assertEquals(BrowserActivity::class.java.name, it.component!!.className)
            assertEquals("https://agreement.vendor.example/agi/zh-CN/privacy-policy.html?lang=en-US" to "Privacy Policy",
                it.getStringExtra(BrowserActivity.EXT_URL) to it.getStringExtra(BrowserActivity.EXT_TITLE))
        }
        server.stop()
    }

    @Test
    fun deleteAccount() {
        val (server, main) = MineUser.startOnMine()
        tap(main, "Delete account")
        val screen = next<MineLogoutActivity>()
        // not confirmed: nothing sent
        tap(screen, "Delete")
        tap(screen, "Cancel")
        // Cancelling sends no request to the cancel path and leaves the screen open.
        assertTrue(server.requests("/agi/apply/cancel").isEmpty())
        assertFalse(screen.isFinishing)

        tap(screen, "Delete")
        tap(screen, "Confirm")
        await("account deleted") { screen.isFinishing }
        // Null means the server no longer has the phone's account.
        assertNull(server.account(AppHarness.PHONE))
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The mask keeps only the two task flags, so other flags on the login intent do not affect
        // the check.
        assertEquals(newTask, next<NewLoginActivity>().intent.flags and newTask)
        server.stop()
    }
}
