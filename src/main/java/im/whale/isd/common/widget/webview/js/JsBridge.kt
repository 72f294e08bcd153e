/*
 * Receives JSON strings from page JavaScript through call and hands each, wrapped in JsParams, to
 * the handlers registered in JsCallManager; calls arriving before bindWebView are dropped.
 */
package im.whale.isd.common.widget.webview.js

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import im.whale.isd.common.widget.webview.jscall.JsCallManager
import im.whale.isd.common.widget.webview.jscall.JsParams

class JsBridge {

    private var webView: WebView? = null

    fun bindWebView(webView: WebView) {
        this.webView = webView
    }

    @JavascriptInterface
    fun call(paramsJsonStr: String?) {
        Log.e("js-call", paramsJsonStr ?: "params is null")
        webView ?: return
        paramsJsonStr ?: return
        val params = JsParams(paramsJsonStr)
        webView?.let {
            for (jsCall in JsCallManager.getJsCalls()) {
                // Results are ignored, so every handler sees every call.
                jsCall.onJsCall(it, params)
            }
        }
    }

}
