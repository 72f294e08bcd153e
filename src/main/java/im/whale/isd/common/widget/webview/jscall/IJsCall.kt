/*
 * Contract for a bridge call handler; true means it acted.
 */
package im.whale.isd.common.widget.webview.jscall

import android.webkit.WebView

interface IJsCall {
    fun onJsCall(webView: WebView, params: JsParams): Boolean
}
