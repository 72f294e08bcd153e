package im.whale.isd.web.impl.web.system

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.web.callbacks.WebOnScrollChangedListener
import im.whale.isd.web.impl.utils.AppUtils

/**
 * Android's WebView.
 */
class SystemWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : WebView(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {

    private var scrollChangedListener: WebOnScrollChangedListener? = null

    fun setWebOnScrollChangedListener(listener: WebOnScrollChangedListener?) {
        scrollChangedListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangedListener?.let {
            scrollChangedListener?.onScroll(l, t, oldl, oldt)
        }
    }

    /**
     * 初始化WebView设置
     */
    internal fun initWebSettings() {
        // Must run before content loads, since the settings affect how pages are fetched and
        // rendered.
        val webSettings = this.settings
        val context = this.context
        webSettings.run {
            javaScriptEnabled= true
            // 启用缓存
            setAppCacheEnabled(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true           // 支持自动加载图片
            // For example, the default agent, a space, then the configured agent (or
            // "whale_space_sight" when it is null or empty), "/", and the app versionName (empty
            // if unavailable).
            val userAgd =
                "${webSettings.userAgentString} ${WhaleWeb.userAgent?.takeIf { it.isNotEmpty() } ?: "whale_space_sight"}/${AppUtils.getPackageInfo(context)?.versionName ?: ""}"
            userAgentString = userAgd
            cacheMode = WebSettings.LOAD_DEFAULT
            // Compatibility mode lets some insecure subresources load on secure pages.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Remote content debugging is switched on only when the app is built debuggable.
            if (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            javaScriptCanOpenWindowsAutomatically = true
            savePassword = false
            saveFormData = false
            domStorageEnabled = true
            this.databaseEnabled = true
            setGeolocationEnabled(true)
            // Geolocation permission data is stored under the app's private files directory.
            setGeolocationDatabasePath(context.filesDir.path)
            builtInZoomControls = false
            // 设置文字缩放
            textZoom = 100
        }
    }

    /**
     * Set by clear() until the empty page has loaded; the holder's onPageFinished then clears the
     * history again, so the page that was shown is dropped too.
     */
    internal var clearHistoryOnPageFinished = false

    /**
     * Loads an empty HTML page and clears the back/forward list, now and once that page has
     * loaded (the load is asynchronous), so earlier pages are dropped.
     */
    internal fun clear() {
        this.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        this.clearHistory()
        clearHistoryOnPageFinished = true
    }
}
