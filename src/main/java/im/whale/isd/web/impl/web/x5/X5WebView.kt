package im.whale.isd.web.impl.web.x5

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewCallbackClient

import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.web.callbacks.WebOnScrollChangedListener
import im.whale.isd.web.impl.utils.AppUtils

/**
 * The X5 engine's WebView (counterpart of SystemWebView). Scrolling is reported through the X5
 * callback client, which hands every other event back to the view's own handling.
 */
class X5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    private var scrollChangedListener: WebOnScrollChangedListener? = null

    init {
        setWebViewCallbackClient(object : WebViewCallbackClient {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View?) {
                super_onScrollChanged(l, t, oldl, oldt)
                scrollChangedListener?.onScroll(l, t, oldl, oldt)
            }

            override fun onTouchEvent(event: MotionEvent?, view: View?) = super_onTouchEvent(event)
            override fun dispatchTouchEvent(event: MotionEvent?, view: View?) = super_dispatchTouchEvent(event)
            override fun onInterceptTouchEvent(event: MotionEvent?, view: View?) = super_onInterceptTouchEvent(event)
            override fun computeScroll(view: View?) = super_computeScroll()
            override fun invalidate() {}

            override fun overScrollBy(
                deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int,
                scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View?
            ) = super_overScrollBy(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent
            )

            override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View?) =
                super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        })
    }

    fun setWebOnScrollChangedListener(listener: WebOnScrollChangedListener?) {
        scrollChangedListener = listener
    }

    /**
     * 初始化WebView设置 (the same settings as SystemWebView.initWebSettings)
     */
    internal fun initWebSettings() {
        val webSettings = this.settings
        val context = this.context
        webSettings.run {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            userAgentString =
                "${webSettings.userAgentString} ${WhaleWeb.userAgent?.takeIf { it.isNotEmpty() } ?: "whale_space_sight"}/${AppUtils.getPackageInfo(context)?.versionName ?: ""}"
            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            if (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            javaScriptCanOpenWindowsAutomatically = true
            savePassword = false
            saveFormData = false
            domStorageEnabled = true
            databaseEnabled = true
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(context.filesDir.path)
            builtInZoomControls = false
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
