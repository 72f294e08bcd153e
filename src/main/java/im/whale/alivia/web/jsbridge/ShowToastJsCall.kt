/*
 * Handles showToast by showing the page's "message" text as a toast, posted to the WebView's
 * thread.
 */
package im.whale.alivia.web.jsbridge

import android.content.Context
import com.tellalor.base.utils.ToastUtil
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.impl.utils.getString

/**
 * Toast 提示
 */
class ShowToastJsCall : IJsCall {
    override fun action(): String = "showToast"

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        // Because the work is posted, the toast appears after getResult has answered. With no
        // WebView or no message nothing is shown, yet success is still reported.
        web.getWebView()?.post {
            val message = jsMethod.data?.getString("message", null)
            if (message != null) {
                ToastUtil.toastMsg(message)
            }
        }
        return true
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.defaultSuccessResult()
    }
}
