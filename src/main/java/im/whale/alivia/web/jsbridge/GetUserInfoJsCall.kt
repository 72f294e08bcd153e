/*
 * Handles getUserInfo by returning the stored login info. onAction does no work, so the value is
 * read only when getResult runs.
 */
package im.whale.alivia.web.jsbridge

import android.content.Context
import im.whale.isd.common.DataCenter
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder

class GetUserInfoJsCall : IJsCall {
    override fun action(): String = "getUserInfo"

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        return true
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.newSuccessInstance(DataCenter.getInstance().loginInfo)
    }
}
