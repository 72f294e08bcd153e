/*
 * Handles the bridge call whose action name is "webReady". onAction tells the web view holder that
 * its page is ready and reports the call as handled, and getResult always answers with the default
 * success result.
 */
package im.whale.isd.web.impl.jsbridge.jscall

import android.content.Context

import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder

class WebReadyJsCall : IJsCall {
    override fun onAction(
        context: Context,
        webView: IWebViewHolder,
        jsMethod: IJsMethod
    ): Boolean {
        webView.onWebReady()
        return true
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.defaultSuccessResult()
    }

    override fun action(): String = "webReady"
}
