/*
 * Maps IWebSettings calls onto the WebSettings of a system WebView. Every setter fetches the
 * settings through the nullable webView, so with a null webView all setters do nothing and
 * getUserAgentString returns null. Three settings with no system counterpart are empty methods.
 * Two setters apply only on newer Android versions and otherwise drop the value. setUserAgent and
 * setUserAgentString write the same property, so whichever runs last wins.
 */
package im.whale.isd.web.impl.web.system

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.WebView

import im.whale.isd.web.api.web.IWebSettings

class SystemWebViewSettingsWrapper(val webView: WebView?) :
    IWebSettings {

    /**
     * The getter runs on each access instead of caching, so every call reads settings from webView
     * again.
     */
    private val webSettings get() = webView?.run { settings }

    // Not supported by system web view.
    override fun setNavDump(_enabled: Boolean) {}

    // Not supported by system web view.
    override fun setPluginsEnabled(_enabled: Boolean) {}

    // Not supported by system web view.
    override fun setUseWebViewBackgroundForOverscrollBackground(_enabled: Boolean) {}

    override fun setAllowContentAccess(enabled: Boolean) {
        webSettings?.allowContentAccess = enabled
    }

    override fun setAllowFileAccess(enabled: Boolean) {
        webSettings?.allowFileAccess = enabled
    }

    override fun setAllowFileAccessFromFileURLs(enabled: Boolean) {
        webSettings?.allowFileAccessFromFileURLs = enabled
    }

    override fun setAllowUniversalAccessFromFileURLs(enabled: Boolean) {
        webSettings?.allowUniversalAccessFromFileURLs = enabled
    }

    override fun setAppCacheEnabled(enabled: Boolean) {
        webSettings?.setAppCacheEnabled(enabled)
    }

    override fun setAppCacheMaxSize(value: Long) {
        webSettings?.setAppCacheMaxSize(value)
    }

    override fun setAppCachePath(value: String) {
        webSettings?.setAppCachePath(value)
    }

    override fun setBlockNetworkImage(enabled: Boolean) {
        webSettings?.blockNetworkImage = enabled
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
        webSettings?.builtInZoomControls = enabled
    }

    /**
     * The value is passed straight through, so it should be one of the WebSettings LOAD_*
     * constants, such as LOAD_DEFAULT.
     */
    override fun setCacheMode(value: Int) {
        webSettings?.cacheMode = (value)
    }

    override fun setDatabaseEnabled(enabled: Boolean) {
        webSettings?.databaseEnabled = enabled
    }

    override fun setDatabasePath(value: String) {
        webSettings?.databasePath = value
    }

    /**
     * disabledActionModeMenuItems exists from API 24 (N), and below that the value is discarded
     * without error. The value is a bit mask of WebSettings.MENU_ITEM_* flags.
     */
    override fun setDisabledActionModeMenuItems(value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webSettings?.disabledActionModeMenuItems = (value)
        }
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
        webSettings?.displayZoomControls = enabled
    }

    override fun setDomStorageEnabled(enabled: Boolean) {
        webSettings?.domStorageEnabled = enabled
    }

    override fun setEnableSmoothTransition(enabled: Boolean) {
        webSettings?.setEnableSmoothTransition(enabled)
    }

    override fun setGeolocationDatabasePath(value: String) {
        webSettings?.setGeolocationDatabasePath(value)
    }

    override fun setGeolocationEnabled(enabled: Boolean) {
        webSettings?.setGeolocationEnabled(enabled)
    }

    /**
     * The suppression silences the lint warning that is raised whenever JavaScript is enabled on a
     * WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun setJavaScriptEnabled(enabled: Boolean) {
        webSettings?.javaScriptEnabled = enabled
    }

    override fun setLoadWithOverviewMode(enabled: Boolean) {
        webSettings?.loadWithOverviewMode = enabled
    }

    override fun setMediaPlaybackRequiresUserGesture(enabled: Boolean) {
        webSettings?.mediaPlaybackRequiresUserGesture = enabled
    }

    /**
     * Expects one of the WebSettings MIXED_CONTENT_* constants, and no range check is done here.
     */
    override fun setMixedContentMode(value: Int) {
        webSettings?.mixedContentMode = (value)
    }

    override fun setNeedInitialFocus(enabled: Boolean) {
        webSettings?.setNeedInitialFocus(enabled)
    }

    override fun setOffscreenPreRaster(enabled: Boolean) {
        webSettings?.offscreenPreRaster = enabled
    }

    /**
     * safeBrowsingEnabled exists from API 26 (O), and below that the call has no effect.
     */
    override fun setSafeBrowsingEnabled(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings?.safeBrowsingEnabled = enabled
        }
    }

    override fun setSaveFormData(enabled: Boolean) {
        webSettings?.saveFormData = enabled
    }

    override fun setSavePassword(enabled: Boolean) {
        webSettings?.savePassword = enabled
    }

    override fun setSupportMultipleWindows(enabled: Boolean) {
        webSettings?.setSupportMultipleWindows(enabled)
    }

    override fun setSupportZoom(enabled: Boolean) {
        webSettings?.setSupportZoom(enabled)
    }

    override fun setUseWideViewPort(enabled: Boolean) {
        webSettings?.useWideViewPort = enabled
    }

    /**
     * Has the same effect as setUserAgentString. Both replace the whole user agent string rather
     * than appending to it.
     */
    override fun setUserAgent(value: String) {
        webSettings?.userAgentString = value
    }

    override fun setUserAgentString(value: String) {
        webSettings?.userAgentString = value
    }

    /**
     * Reflects whatever setUserAgent or setUserAgentString last wrote. If neither has run, it
     * returns the value already on the settings.
     */
    override fun getUserAgentString(): String? {
        return webSettings?.userAgentString
    }
}
