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
import com.bumptech.glide.request.target.ViewTarget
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

    /** The settings that point the app at the server: ZONE, AC, WOS, and hosts written in code. */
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
     * A session as the app's sign-in stores it (phone sign-in at the account centre, token exchange at the
     * gateway, AI access 2, consent), then the consent-only start steps, which restore it through DataCenter.
     */
    fun signIn(server: LocalServer) {
        server.addAccount(PHONE, PASSWORD, "Ann Lee")
        server.createCompany("Acme Shop", PHONE)
        server.approveAiAccess(PHONE)
        val ac = post(server.baseUrl() + "/user/phone-login", JSONObject().put("phone", PHONE).put("password", PASSWORD).put("ccc", "+86"))
        val acToken = JSONObject(ac).getJSONObject("data").getString("token")
        val raw = post(server.baseUrl() + "/bapi/alivia/create-token-by-ac-token", JSONObject().put("token", acToken))
        DataCenter.getInstance().setLoginInfo(RestResponse.getData(raw, LoginInfo::class.java))
        DataCenter.getInstance().setApplyAIStatus(2)
        SpUtils.saveBoolean("privacy_agree", true)
        BApp.self().firstAgreePrivacy()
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
     * process. Clears what the app's start trips over there: Glide's once-only tag id (set in initGlide).
     */
    fun freshProcess() {
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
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
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
