/*
 * Handles setWebTitle by storing the page's "title" string as the container's custom title; the
 * result is always a default success.
 */
package im.whale.alivia.web.jsbridge

import android.content.Context
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.impl.utils.getString

/**
 * 设置WEB标题
 */
class SetWebTitleJsCall : IJsCall {
    override fun action(): String = "setWebTitle"

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        // A missing title or an absent web config leaves the current title unchanged.
        jsMethod.data?.getString("title", null)?.let {
            web.getWebConfig()?.customTitle = it
        }
        return true
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.defaultSuccessResult()
    }
}
