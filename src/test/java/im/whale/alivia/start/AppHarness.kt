package im.whale.alivia.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.request.target.ViewTarget
import com.tellalor.framework.LLBaseApiService
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.MApp
import im.whale.alivia.common.URLConst
import im.whale.alivia.localserver.LocalServer
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BApp
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.model.bean.LoginInfo
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import im.whale.wos.BuildConfig as WosSettings

/**
 * The app's start under Robolectric: MApp (from the manifest) against the local server, its settings
 * pointing there, the manifest's launcher activity, and the activities it starts in turn.
 */
object AppHarness {
    const val PHONE = "13800000001"
    const val PASSWORD = "Secret123"

    val app: MApp get() = RuntimeEnvironment.getApplication() as MApp

    /** The settings that point the app at the server: ZONE, AC, WOS, and hosts written in code (in a new process). */
    fun pointAt(server: LocalServer) {
        freshProcess()
        val base = server.baseUrl()
        SpUtils.saveString("BASE_API_URL", base)
        SpUtils.saveString(URLConst.KEY_HOST_OVERRIDE, "*=$base")
        URLConst.WHALE_PUBLIC_URL = base
        URLConst.WHALE_WOS_URL = "$base/"
        // WOSManager.init reads the WOS server of each cloud from the wos module's settings (not URLConst)
        WosSettings.WHALE_OSS_URL = "$base/"
        WosSettings.WHALE_COS_URL = "$base/"
        WosSettings.WHALE_BOS_URL = "$base/"
        WosSettings.WHALE_AWS_URL = "$base/"
        WosSettings.WHALE_OBS_URL = "$base/"
    }

    /**
     * A session as the app's sign-in stores it: phone sign-in at the account centre, token exchange at the
     * gateway, stored by DataCenter, AI access 2 (the login is loginAgeMillis old).
     */
    fun storeSession(server: LocalServer, loginAgeMillis: Long = 0) {
        server.addAccount(PHONE, PASSWORD, "Ann Lee")
        server.createCompany("Acme Shop", PHONE)
        server.approveAiAccess(PHONE)
        val ac = post(server.baseUrl() + "/user/phone-login", JSONObject().put("phone", PHONE).put("password", PASSWORD).put("ccc", "+86"))
        val acToken = JSONObject(ac).getJSONObject("data").getString("token")
        val raw = post(server.baseUrl() + "/bapi/alivia/create-token-by-ac-token", JSONObject().put("token", acToken))
        DataCenter.getInstance().setLoginInfo(RestResponse.getData(raw, LoginInfo::class.java))
        DataCenter.getInstance().setApplyAIStatus(2)
        if (loginAgeMillis > 0) SpUtils.saveLong("loginTime", System.currentTimeMillis() - loginAgeMillis)
    }

    /** Consent as stored by the privacy dialog, and the consent-only start steps (as MApp.init runs them). */
    fun consent() {
        SpUtils.saveBoolean("privacy_agree", true)
        BApp.self().firstAgreePrivacy()
    }

    /** A signed-in start: the stored session and consent; the consent steps restore it through DataCenter. */
    fun signIn(server: LocalServer) {
        storeSession(server)
        consent()
    }

    /** The app's start signed in (signIn, then the launcher and what it starts): the screen it ends on. */
    fun startSignedIn(server: LocalServer): Activity {
        pointAt(server)
        signIn(server)
        launchApp()
        idle(3000)
        return followStarts()!!
    }

    /**
     * Robolectric keeps the classes' static state from test to test; a device starts the app again in a new
     * process. Clears what the app's start trips over there: Glide's once-only tag id (set in initGlide), the shared Retrofit.
     */
    fun freshProcess() {
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        LLBaseApiService.mGlobalRetrofit = null
        // A Flutter page's events wait until its Dart side listens, on one thread for all engines (WhaleFlutterPlugin);
        // no Dart runs here, so the pages of earlier app starts never listen: their waiting events are dropped.
        Thread.getAllStackTraces().keys.filter { it.name == "EventSinkThread" }.forEach { t ->
            repeat(50) {
                if (t.stackTrace.none { it.methodName.contains("waitEventSink") }) return@forEach
                t.interrupt()
                Thread.sleep(20)
            }
        }
    }

    /** POSTs body as JSON, as a caller holding token would (data set up outside the app). */
    fun post(url: String, body: JSONObject, token: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        token?.let { c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Lets the main looper run for ms (animations, posted work), waiting for replies from the server. */
    fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        var left = ms
        while (left > 0) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            left -= 100
        }
        looper.idle()
    }

    /** Runs the main looper until done() holds (replies from the server arrive on other threads), at most timeoutMs. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            idle(100)
        }
        return true
    }

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Launches intent's activity (created, started, resumed, visible). */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        idle()
        return controller.get()
    }

    /** Destroys the launched activities that finished, as the system does (their ViewModels are cleared). */
    fun destroyFinished() {
        controllers.map { it.get() to it }.filter { (a, _) -> a.application === app && a.isFinishing && !a.isDestroyed }
            .forEach { (_, c) -> c.pause().stop().destroy() }
        idle()
    }

    /** The user is back on activity from the screen it started (stopped meanwhile, now restarted and resumed). */
    fun returnTo(activity: Activity) {
        controllers.first { it.get() === activity }.pause().stop().restart().resume()
        idle()
    }

    /** The manifest's launcher activity. */
    fun launchApp(): Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Starts the activities the app asked for since the last call; returns the last one (or null). */
    fun followStarts(): Activity? {
        var last: Activity? = null
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: return last
            last = launch(next)
        }
    }

    private fun controller(activity: Activity) = controllers.first { it.get() === activity }

    /** Like followStarts, for activities that cover caller: caller is paused and stopped first, as the system does. */
    fun followStartsOver(caller: Activity): Activity? {
        if (shadowOf(app).peekNextStartedActivity() == null) return null
        controller(caller).pause().stop()
        return followStarts()
    }

    /**
     * Back from activity (finished; it covered caller, which started it for a result) as the system goes:
     * caller restarts, gets activity's result and resumes; activity is destroyed.
     */
    fun returnTo(caller: Activity, activity: Activity) {
        controller(activity).pause()
        controller(caller).restart()
        shadowOf(caller).receiveResult(activity.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        controller(caller).resume()
        close(controller(activity))
        idle()
    }

    /** Destroys the activities that have finished, as the system does (their view models are cleared). */
    fun closeFinished() {
        controllers.filter { it.get().isFinishing }.forEach(::close)
        idle()
    }

    /** Destroys every activity launched so far (after a test: no screen or shared view model carries over). */
    fun closeAll() {
        controllers.asReversed().forEach(::close)
        controllers.clear()
    }

    private fun close(controller: ActivityController<out Activity>) {
        val state = (controller.get() as LifecycleOwner).lifecycle.currentState
        if (state == Lifecycle.State.RESUMED) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (state != Lifecycle.State.DESTROYED) controller.destroy()
    }

    /** The account centre's token from PHONE's sign-in there (the first step of the app's sign-in). */
    fun acToken(server: LocalServer): String {
        val ac = post(server.baseUrl() + "/user/phone-login", JSONObject().put("phone", PHONE).put("password", PASSWORD).put("ccc", "+86"))
        return JSONObject(ac).getJSONObject("data").getString("token")
    }

    /** The visible texts of the activity's window and of its shown dialogs, top to bottom. */
    fun visibleTexts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        collect(activity.window.decorView, out)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog }.filter(Dialog::isShowing)
                .forEach { collect(it.window!!.decorView, out) }
        }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(android.graphics.Rect())) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
