package im.whale.alivia.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.start.AppHarness
import im.whale.isd.common.base.BApp
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The sign-in screens against the local server: the app started and consent given (as after the
 * splash), the server's settings in place, NewLoginActivity and the pages it shows.
 */
abstract class LoginScreens {
    lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start(0)
        AppHarness.pointAt(server)
        SpUtils.saveBoolean("privacy_agree", true)
        BApp.self().firstAgreePrivacy()
    }

    @After
    fun stopServer() = server.stop()

    fun openLogin(): NewLoginActivity = AppHarness.launch(Intent(AppHarness.app, NewLoginActivity::class.java)) as NewLoginActivity

    /** Runs the main looper (and waits for the server) until check gives non-null, for at most 15 s. */
    fun <T : Any> until(what: String, check: () -> T?): T {
        repeat(150) {
            check()?.let { return it }
            AppHarness.idle(100)
        }
        return check() ?: throw AssertionError("timed out waiting for $what")
    }

    /** The page of type F the activity shows (added and not hidden). */
    inline fun <reified F : Fragment> FragmentActivity.page(): F =
        until("page ${F::class.simpleName}") { fragments(supportFragmentManager).filterIsInstance<F>().lastOrNull { it.isAdded && !it.isHidden } }

    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    fun TextView.type(text: String) = setText(text)

    fun View.tap() {
        performClick()
        AppHarness.idle()
    }

    /** The next activity the app started, waiting for it; fails when it is not cls. */
    fun started(cls: Class<out Activity>): Intent {
        val intent = until("an activity started") { shadowOf(AppHarness.app).nextStartedActivity }
        if (intent.component?.className != cls.name) throw AssertionError("started ${intent.component?.className}, not ${cls.name}")
        return intent
    }

    fun toast(text: String) = until("toast \"$text\"") { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    fun requests(path: String) = server.requests(path)
}
