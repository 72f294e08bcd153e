/*
 * Runs the callback when a call carries {"action":"webReady"}, claiming only that call and
 * returning false for all others.
 */
package im.whale.isd.common.widget.webview.jscall

import android.webkit.WebView

class WebReadyJsCall(private val onWebReadyCallback: OnWebReadyCallback) : IJsCall {

    interface OnWebReadyCallback {
        fun onWebReady()
    }

    override fun onJsCall(webView: WebView, params: JsParams): Boolean {
        return if (params.action == "webReady") {
            onWebReadyCallback.onWebReady()
            true
        } else {
            false
        }
    }
}
