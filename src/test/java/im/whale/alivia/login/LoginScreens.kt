package im.whale.alivia.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.request.target.ViewTarget
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.login.ui.PhoneLoginFragment
import im.whale.alivia.start.AppHarness
import im.whale.alivia.start.AppHarness.PASSWORD
import im.whale.alivia.start.AppHarness.PHONE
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
        // the classes of one JVM serve its tests in turn: Glide's once-per-process view tag starts unused, as in a new process
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        AppHarness.consent()
    }

    @After
    fun stopServer() = server.stop()

    fun openLogin(): NewLoginActivity {
        AppHarness.destroyFinished()
        return AppHarness.launch(Intent(AppHarness.app, NewLoginActivity::class.java)) as NewLoginActivity
    }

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

    /** The clickable view (a list row, a tab) that shows text, under root; waits for it. */
    fun clickable(root: View, text: String): View = until("\"$text\" on screen") {
        generateSequence(find(root, text)) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Phone and password typed on the login screen, agreement ticked, Log in pressed. */
    fun NewLoginActivity.signInByPhone(phone: String = PHONE, password: String = PASSWORD) {
        val page = page<PhoneLoginFragment>().binding
        if (page.cbLogin.tag.toString() != "true") page.cbLogin.tap()
        page.layoutPhone.etPhone.type(phone)
        page.layoutPsw.etPsw.type(password)
        page.btnLogin.tap()
    }
}
