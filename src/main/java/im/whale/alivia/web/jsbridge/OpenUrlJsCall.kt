package im.whale.alivia.web.jsbridge

import android.content.Context
import im.whale.alivia.common.URLConst
import im.whale.alivia.common.router.Router
import im.whale.alivia.common.router.interceptor.WebWhiteList
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.impl.utils.getString

/**
 * 打开URL
 */
class OpenUrlJsCall : IJsCall {
    override fun action(): String = "openUrl"

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        // Without data nothing opens, yet the call still reports success.
        val dataJson = jsMethod.data ?: return true
        // Runs later on the view's thread, so the empty success result is returned before the URL
        // is checked. Nothing happens without a webView.
        web.getWebView()?.post {
            val url = dataJson.getString("url", null)
            if (url.isNullOrEmpty()) return@post
            // Blocked URLs show a notice instead of opening.
            if (WebWhiteList.instance.interceptURL(url)) {
                web.showLoadUrlNotInWhiteListNotice(url)
                return@post
            }
            if (url.contains("task_center")) {
                // task_center 链接交由 web 容器独立处理
                web.interceptUrlLoading(url)
                return@post
            }
            val extras = mutableMapOf<String, Any>()
            // 仅http链接携带标题
            if (URLConst.isHttpUrl(url)) {
                val title = dataJson.getString("title", "")
                // A missing title is passed as an empty string.
                extras["title"] = title ?: ""
            }

            Router.sharedInstance.open(url, extras)
        }
        return true
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.newSuccessInstance("")
    }
}
