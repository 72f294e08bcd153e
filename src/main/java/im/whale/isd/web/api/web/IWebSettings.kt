/*
 * Groups the options a web view holder exposes for configuring its engine: script and storage,
 * file and content access, caching, zoom, media, focus and user agent. Only the user agent can be
 * read back; every other option is write-only, so callers must keep track of any value they need
 * later. Each setter returns Unit, so it reports no result to the caller.
 */
package im.whale.isd.web.api.web

/**
 * webSettings
 */
interface IWebSettings {
    /**
     * May return null (no settings yet); the setters take non-null values.
     */
    fun getUserAgentString(): String?
    fun setJavaScriptEnabled(enable: Boolean)
    fun setDomStorageEnabled(enable: Boolean)
    fun setSupportMultipleWindows(enable: Boolean)
    fun setAllowContentAccess(enable: Boolean)

    fun setAllowFileAccess(enable: Boolean)

    fun setAllowFileAccessFromFileURLs(enable: Boolean)

    fun setAllowUniversalAccessFromFileURLs(enable: Boolean)

    fun setAppCacheEnabled(enable: Boolean)

    fun setAppCacheMaxSize(size: Long)

    fun setAppCachePath(path: String)

    fun setBlockNetworkImage(enable: Boolean)

    fun setBuiltInZoomControls(enable: Boolean)

    /**
     * The mode is a plain Int that is not range-checked here; which values are valid depends on
     * the implementation.
     */
    fun setCacheMode(mode: Int)

    fun setDatabaseEnabled(enable: Boolean)

    fun setDatabasePath(path: String)

    /**
     * Deprecated with an empty message, so no replacement is named.
     */
    @Deprecated("")
    fun setDisabledActionModeMenuItems(menuItems: Int)

    fun setDisplayZoomControls(enable: Boolean)

    fun setGeolocationDatabasePath(path: String)

    fun setGeolocationEnabled(enable: Boolean)

    fun setLoadWithOverviewMode(overviewMode: Boolean)

    fun setMediaPlaybackRequiresUserGesture(need: Boolean)

    fun setMixedContentMode(mode: Int)

    fun setNavDump(enable: Boolean)

    @Deprecated("")
    fun setOffscreenPreRaster(enable: Boolean)

    fun setPluginsEnabled(enable: Boolean)

    fun setSaveFormData(enable: Boolean)

    fun setSavePassword(enable: Boolean)

    fun setSupportZoom(enable: Boolean)

    fun setUseWideViewPort(enable: Boolean)

    /**
     * There are two user agent setters, setUserAgentString and setUserAgent.
     */
    fun setUserAgentString(ua: String)

    fun setUserAgent(userAgent: String)

    fun setNeedInitialFocus(enable: Boolean)

    fun setEnableSmoothTransition(enable: Boolean)

    @Deprecated("")
    fun setSafeBrowsingEnabled(enable: Boolean)

    fun setUseWebViewBackgroundForOverscrollBackground(enable: Boolean)
}
