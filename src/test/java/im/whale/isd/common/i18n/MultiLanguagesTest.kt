/*
 * Calls setAppLanguagesAndRestartApp from a live TestBActivity, then checks what it left behind:
 * the intent it started, the activity's finishing state, the toast, and the language read back
 * from the app. A second call with the same locale on a new activity must start nothing and finish
 * nothing. The @After hook restores the JVM default locale, so a switch made here cannot leak into
 * later tests in the same JVM.
 */
package im.whale.isd.common.i18n

import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import im.whale.isd.common.R
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.LauncherActivity
import im.whale.isd.common.test.TestBActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The language switch, common half: MultiLanguages switches the app language and restarts into the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MultiLanguagesTest {
    /**
     * Captured when the test instance is created, before any switch, so that restoreLocale has the
     * original to put back.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() {
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun switchLanguageAndRestart() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(TestBActivity::class.java).setup().get()

        MultiLanguages.setAppLanguagesAndRestartApp(Locale.JAPANESE, activity, LauncherActivity::class.java)

        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, restart.component!!.className)
        // Exactly these two flags, so the launcher opens in a new task with the old stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.i18n_language_change_success), ShadowToast.getTextOfLatestToast())
        assertEquals(Locale.JAPANESE, MultiLanguages.getAppLanguage(app))
        // Both the stored choice and the application's resource configuration must now be
        // Japanese, so the app and its resources agree on the language.
        assertEquals(Locale.JAPANESE, app.resources.configuration.locales[0])
        assertEquals(MultiLanguages.SupportLanguage.JAPANESE, MultiLanguages.getAppLanguageEnum(app))
        // Once a language has been chosen explicitly, the app no longer counts as following the
        // system language.
        assertFalse(LanguageConfig.isSystemLanguage(app))

        // the language in use again: nothing happens
        val again = Robolectric.buildActivity(TestBActivity::class.java).setup().get()
        MultiLanguages.setAppLanguagesAndRestartApp(Locale.JAPANESE, again, LauncherActivity::class.java)
        assertNull(shadowOf(again).nextStartedActivity)
        assertFalse(again.isFinishing)
    }
}
