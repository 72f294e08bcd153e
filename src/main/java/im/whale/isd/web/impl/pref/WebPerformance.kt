/*
 * Injects a fixed script through a web view holder. The script reads the page's
 * performance.timing, copies it under a tracking action name and passes the JSON string to
 * window.whaleAndroidJS.call, so the data comes back only through that bridge.
 */
package im.whale.isd.web.impl.pref

import im.whale.isd.web.api.web.IWebViewHolder

/**
 * web 性能监控
 *
 */
object WebPerformance {

    /**
     * 注入 JS 采集 performance.timing 性能数据，并通过 whaleAndroidJS 回传
     */
    fun injectJsPerformanceTimingJS(web: IWebViewHolder) {
        val injectJs = WINDOW_PREF_TIMING_JS
        // No result callback is given, and any script error is caught and only logged to the page
        // console.
        web.evaluateJavascript(injectJs, null)
    }

    // 性能 JS
    private const val WINDOW_PREF_TIMING_JS =
        "javascript:try{var performance = window.performance || window.mozPerformance || window.msPerformance || window.webkitPerformance || {};" +
                "var timing = performance.timing || {};" +
                "var params = {};params.action='whale_web_internal_web_pref_track';" +
                "params.data=JSON.parse(JSON.stringify(timing));" + "window.whaleAndroidJS.call(JSON.stringify(params));" +
                "}catch(e){console.log('load vsoncole failed',e)}"

}
