package im.whale.isd.web

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import im.whale.alivia.localserver.LocalServer
import im.whale.isd.web.api.web.IWebFragmentHolder
import im.whale.isd.web.api.web.WebInitConfig
import im.whale.isd.web.impl.jsbridge.WhaleJsBridge
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Hosts a web fragment in android.R.id.content, with the app's theme. */
class WebHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(im.whale.alivia.R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

/** The web module on the system-WebView engine (its own setting), recording what it tracks. */
object WebTestSupport {
    val tracked = mutableListOf<Pair<String?, Map<String, Any?>?>>()
    private var initialised = false

    fun initWeb(): Application {
        val app = RuntimeEnvironment.getApplication()
        WhaleWeb.setDefaultSystemEngine()
        if (!initialised) {
            WhaleWeb.getInstance().init(app)
            WhaleWeb.injectWebDataTracker(object : WhaleWeb.WebDataTracker {
                override fun trackEvent(eventName: String?, data: Map<String, Any?>?) {
                    tracked.add(eventName to data)
                }
            })
            initialised = true
        }
        return app
    }

    /** WhaleWeb.createFragmentHolder → initWebFragment(default engine, url, config) → addToActivity. */
    fun openPage(url: String, config: WebInitConfig? = WebInitConfig.getDefault(null)): Pair<WebHostActivity, IWebFragmentHolder> {
        initWeb()
        val activity = Robolectric.buildActivity(WebHostActivity::class.java).setup().get()
        val holder = WhaleWeb.getInstance().createFragmentHolder()
        holder.initWebFragment(WhaleWeb.getDefaultEngine(), url, config)
            .addToActivity(activity.supportFragmentManager, android.R.id.content, null)
        idle()
        return activity to holder
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun webView(holder: IWebFragmentHolder) = holder.getWebHolder()!!.getWebView() as WebView

    /** The object the module adds to the page as window.whaleAndroidJS. */
    fun bridge(view: WebView) =
        shadowOf(view).getJavascriptInterface(WhaleJsBridge.JS_INSTANCE) as WhaleJsBridge.WhaleJsInstance

    /**
     * Robolectric's WebView runs no engine; this plays it for the URL the view was last asked to
     * load: GET with the cookies CookieManager holds for that URL, then page start, progress,
     * title (the page's <title>) and page finish to the view's clients. Returns the page.
     */
    fun loadInEngine(view: WebView): String {
        val shadow = shadowOf(view)
        val url = shadow.lastLoadedUrl
        val conn = URL(url).openConnection() as HttpURLConnection
        CookieManager.getInstance().getCookie(url)?.let { conn.setRequestProperty("Cookie", it) }
        val html = conn.inputStream.use { it.readBytes().decodeToString() }
        shadow.webViewClient.onPageStarted(view, url, null)
        shadow.webChromeClient.onProgressChanged(view, 100)
        shadow.webChromeClient.onReceivedTitle(view, Regex("<title>(.*?)</title>").find(html)?.groupValues?.get(1))
        shadow.webViewClient.onPageFinished(view, url)
        idle()
        return html
    }

}

/** The local server of stubs/server, in-process for one test. */
class LocalServerRule : ExternalResource() {
    lateinit var server: LocalServer
    override fun before() { server = LocalServer.start(0) }
    override fun after() = server.stop()
    fun url(path: String) = server.baseUrl() + path
}
