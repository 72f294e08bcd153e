/*
 * Applies the app's IWebSettings calls to the settings object of an X5 WebView. Forwarding methods
 * look the settings up from the view each time instead of caching them, so a setting always lands
 * on whatever object the view returns at that moment. A null view turns every call into a silent
 * no-op. Most methods pass their single argument through unchanged, with no mapping or range
 * check.
 */
package im.whale.isd.web.impl.web.x5

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import im.whale.isd.web.api.web.IWebSettings

/**
 * webView is public and may be null. No setting is stored in the wrapper, so any value read back
 * comes from the view itself.
 */
class X5WebViewSettingsWrapper(val webView: WebView?) : IWebSettings {

    /**
     * Yields null when webView is null; each caller chains with ?. so the engine call is skipped,
     * and getUserAgentString returns null.
     */
    private fun getWebSettings(): WebSettings? = webView?.settings

    override fun setAllowContentAccess(enabled: Boolean) {
        getWebSettings()?.setAllowContentAccess(enabled)
    }

    override fun setAllowFileAccess(enabled: Boolean) {
        getWebSettings()?.setAllowFileAccess(enabled)
    }

    override fun setAllowFileAccessFromFileURLs(enabled: Boolean) {
        getWebSettings()?.setAllowFileAccessFromFileURLs(enabled)
    }

    override fun setAllowUniversalAccessFromFileURLs(enabled: Boolean) {
        getWebSettings()?.setAllowUniversalAccessFromFileURLs(enabled)
    }

    override fun setAppCacheEnabled(enabled: Boolean) {
        getWebSettings()?.setAppCacheEnabled(enabled)
    }

    /**
     * The size is forwarded without validation, so zero or negative values reach the engine as
     * given.
     */
    override fun setAppCacheMaxSize(value: Long) {
        getWebSettings()?.setAppCacheMaxSize(value)
    }

    override fun setAppCachePath(value: String) {
        getWebSettings()?.setAppCachePath(value)
    }

    override fun setBlockNetworkImage(enabled: Boolean) {
        getWebSettings()?.setBlockNetworkImage(enabled)
    }

    override fun setBuiltInZoomControls(enabled: Boolean) {
        getWebSettings()?.setBuiltInZoomControls(enabled)
    }

    /**
     * The Int is forwarded as is; its meaning is whatever the engine's cache-mode constants
     * define, and an unknown value is not rejected here.
     */
    override fun setCacheMode(value: Int) {
        getWebSettings()?.setCacheMode(value)
    }

    override fun setDatabaseEnabled(enabled: Boolean) {
        getWebSettings()?.setDatabaseEnabled(enabled)
    }

    override fun setDatabasePath(value: String) {
        getWebSettings()?.setDatabasePath(value)
    }

    override fun setDisabledActionModeMenuItems(value: Int) {
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
        getWebSettings()?.setDisplayZoomControls(enabled)
    }

    override fun setDomStorageEnabled(enabled: Boolean) {
        getWebSettings()?.setDomStorageEnabled(enabled)
    }

    override fun setEnableSmoothTransition(enabled: Boolean) {
        getWebSettings()?.setEnableSmoothTransition(enabled)
    }

    override fun setGeolocationDatabasePath(value: String) {
        getWebSettings()?.setGeolocationDatabasePath(value)
    }

    override fun setGeolocationEnabled(enabled: Boolean) {
        getWebSettings()?.setGeolocationEnabled(enabled)
    }

    override fun setJavaScriptEnabled(enabled: Boolean) {
        getWebSettings()?.setJavaScriptEnabled(enabled)
    }

    override fun setLoadWithOverviewMode(enabled: Boolean) {
        getWebSettings()?.setLoadWithOverviewMode(enabled)
    }

    override fun setMediaPlaybackRequiresUserGesture(enabled: Boolean) {
        getWebSettings()?.setMediaPlaybackRequiresUserGesture(enabled)
    }

    /**
     * As with cache mode, the raw Int goes to the engine with no check against the engine's
     * mixed-content constants.
     */
    override fun setMixedContentMode(value: Int) {
        getWebSettings()?.setMixedContentMode(value)
    }

    override fun setNavDump(enabled: Boolean) {
        getWebSettings()?.setNavDump(enabled)
    }

    override fun setNeedInitialFocus(enabled: Boolean) {
        getWebSettings()?.setNeedInitialFocus(enabled)
    }

    override fun setOffscreenPreRaster(enabled: Boolean) {
    }

    override fun setPluginsEnabled(enabled: Boolean) {
        getWebSettings()?.setPluginsEnabled(enabled)
    }

    override fun setSaveFormData(enabled: Boolean) {
        getWebSettings()?.setSaveFormData(enabled)
    }

    override fun setSavePassword(enabled: Boolean) {
        getWebSettings()?.setSavePassword(enabled)
    }

    override fun setSupportMultipleWindows(enabled: Boolean) {
        getWebSettings()?.setSupportMultipleWindows(enabled)
    }

    override fun setSupportZoom(enabled: Boolean) {
        getWebSettings()?.setSupportZoom(enabled)
    }

    override fun setUseWebViewBackgroundForOverscrollBackground(enabled: Boolean) {
        getWebSettings()?.setUseWebViewBackgroundForOverscrollBackground(enabled)
    }

    override fun setUseWideViewPort(enabled: Boolean) {
        getWebSettings()?.setUseWideViewPort(enabled)
    }

    /**
     * This method and setUserAgentString each call the engine method of the same name; the string
     * is not altered or combined with the current agent here.
     */
    override fun setUserAgent(value: String) {
        getWebSettings()?.setUserAgent(value)
    }

    override fun setUserAgentString(value: String) {
        getWebSettings()?.setUserAgentString(value)
    }

    /**
     * A null result can mean either a missing view or a null value from the engine; callers cannot
     * tell these cases apart.
     */
    override fun getUserAgentString(): String? {
        return getWebSettings()?.userAgentString
    }

    override fun setSafeBrowsingEnabled(enabled: Boolean) {

    }

}
