/*
 * Routes calls from page JavaScript to registered IJsCall handlers. One shared
 * JsBridgeSupportImpl, reached through the companion, keeps the handler list under a lock.
 * injectJsBridgeSupport exposes a WhaleJsInstance on a holder's web view under the name
 * whaleAndroidJS. Calls to call or callSync are parsed by WhaleJsParams and matched by action.
 * Each matching handler is tried in registration order until one returns true. call returns a
 * status string at once and later posts the handler's result to the page's callbackId, while
 * callSync returns the handler's result directly.
 */
package im.whale.isd.web.impl.jsbridge

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface

import im.whale.isd.web.api.jsbridge.IJsBridgeSupport
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder

class WhaleJsBridge {
    /**
     * Created on first access to the holder, so every companion method shares this one
     * JsBridgeSupportImpl.
     */
    private object SingletonHolder {
        val instance = JsBridgeSupportImpl()
    }

    class JsBridgeSupportImpl : IJsBridgeSupport {
        private val lock = Any()
        private val jsCallList: MutableList<IJsCall> = mutableListOf()

        /**
         * Returns a copy taken under the lock, so callers can iterate while other threads register
         * handlers.
         */
        internal fun getJsCallList(): List<IJsCall> {
            synchronized(lock) {
                return jsCallList.toList()
            }
        }

        /**
         * Null handlers are dropped; a handler added twice is stored twice and can be tried twice
         * for one call.
         */
        override fun registerJsCall(jsCall: IJsCall?) {
            if (jsCall == null) {
                return
            }
            synchronized(lock) {
                jsCallList.add(jsCall)
            }
        }

        override fun injectJsBridgeSupport(webView: IWebViewHolder?) {
            if (webView == null) {
                return
            }
            // Each injection creates a new WhaleJsInstance bound to this holder, so handlers
            // receive the holder whose page made the call.
            webView.addJavascriptInterface(
                WhaleJsInstance(webView),
                JS_INSTANCE
            )
        }
    }

    class WhaleJsInstance(val webView: IWebViewHolder) {
        @JavascriptInterface
        fun call(jsParamsStr: String?): String {
            Log.d(TAG, "jsb.call($jsParamsStr)")
            try {
                val context: Context =
                    webView.getBaseContext() ?: return JsCallResult.newFailedInstance().toResultString()
                val jsParams: WhaleJsParams =
                    WhaleJsParams.Companion.parseParams(jsParamsStr)
                        ?: return JsCallResult.newFailedInstance().toResultString()
                val action = jsParams.action()
                // Handlers are matched by exact action string and kept in the order they were
                // registered.
                val calls: List<IJsCall> =
                    SingletonHolder.instance.getJsCallList().filter { it.action() == action }
                // The page's callbackId gets the answer of the call that took the action, or the
                // bridge's error answer when none did; it runs on the view's thread.
                var answer = JsCallResult.newFailedInstance()
                for (call in calls) {
                    try {
                        // The cast holds because WhaleJsParams implements IJsMethod; a handler
                        // that throws is logged and the next matching one is tried.
                        if (call.onAction(context, webView, jsParams as IJsMethod)) {
                            answer = call.getResult()
                            break
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "jsb call error! call($jsParamsStr)", e)
                    }
                }
                // Without a callbackId, or when the holder has no view, the answer is dropped and
                // only the returned status reaches the page.
                jsParams.callbackId()?.let { id ->
                    webView.getWebView()?.post { webView.evaluateJsBridgeCallback(id, answer) }
                }
            } catch (e: Exception) {
                val msg = "jsb call error! call($jsParamsStr)"
                Log.e(TAG, msg, e)
                return JsCallResult.newFailedInstance().toResultString()
            }
            // Success here means only that parsing and dispatch finished, even when no handler
            // accepted the action.
            return JsCallResult.newSuccessInstance(Any()).toResultString()
        }

        @JavascriptInterface
        fun callSync(jsParamsStr: String?): String {
            try {
                Log.d(TAG, "jsb.callSync($jsParamsStr)")
                // Unlike call, a missing context or an unparsable request yields an empty string
                // rather than a failure result.
                val context: Context = webView.getBaseContext()
                    ?: return ""
                val jsParams = WhaleJsParams.Companion.parseParams(jsParamsStr)
                    ?: return ""
                var call: IJsCall?
                val action = jsParams.action()
                val calls =
                    SingletonHolder.instance.getJsCallList().filter { it.action() == action }
                var syncResult: JsCallResult? = null
                for (iJsCall in calls) {
                    call = iJsCall
                    try {
                        if (call.onAction(context, webView, jsParams as IJsMethod)) {
                            syncResult = call.getResult()
                            break
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "jsb call error! callSync($jsParamsStr)", e)
                    }
                }
                // Falls back to a failure result when no handler matched the action or every match
                // returned false.
                return syncResult?.toResultString()
                    ?: JsCallResult.newFailedInstance().toResultString()
            } catch (e: Exception) {
                Log.e(TAG, "jsb call error! callSync($jsParamsStr)", e)
            }
            return JsCallResult.newFailedInstance().toResultString()
        }
    }

    companion object {
        private const val TAG = "[web-jsb]"
        const val JS_INSTANCE = "whaleAndroidJS"

        /**
         * Each read returns a fresh copy of the shared list.
         */
        @JvmStatic
        internal val jsCallList: List<IJsCall>
            get() = SingletonHolder.instance.getJsCallList()

        @JvmStatic
        fun registerJsCall(jsCall: IJsCall?) {
            SingletonHolder.instance.registerJsCall(jsCall)
        }

        /**
         * Registers the handlers in argument order; because dispatch stops at the first handler
         * that accepts, earlier ones take precedence.
         */
        @JvmStatic
        fun registerJsCalls(vararg jsCalls: IJsCall) {
            for (jsCall in jsCalls) {
                SingletonHolder.instance.registerJsCall(jsCall)
            }
        }

        @JvmStatic
        internal fun injectJsBridgeSupport(webView: IWebViewHolder?) {
            SingletonHolder.instance.injectJsBridgeSupport(webView)
        }

    }
}
