/*
 * On getToken, stores the current token under three cookie names, plus the environment value, as
 * cookies for the page's domain. The result then hands the token itself back to the page.
 */
package im.whale.alivia.web.jsbridge

import android.content.Context
import im.whale.isd.common.DataCenter
import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder

class GetTokenJsCall : IJsCall {
    override fun action(): String = "getToken"

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        WhaleWeb.saveCookies(
            ".webhost.example",
            listOf(
                "_t_v2=${DataCenter.getInstance().getToken()}",
                "_t_v2_LOCAL=${DataCenter.getInstance().getToken()}",
                "_t_v2_DEV=${DataCenter.getInstance().getToken()}",
                "_app_env=${DataCenter.getInstance().getEnvValue()}",
            )
        )
        return true
    }

    override fun getResult(): JsCallResult {
        // The token is read again at result time, so the page gets it both as this value and
        // through the cookies set in onAction.
        return JsCallResult.newSuccessInstance(DataCenter.getInstance().getToken())
    }
}
