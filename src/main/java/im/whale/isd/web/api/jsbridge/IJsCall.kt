package im.whale.isd.web.api.jsbridge

import android.content.Context
import im.whale.isd.web.api.web.IWebViewHolder

/**
 * onAction gets the holder's base context; the bridge answers with getResult when onAction returns true.
 */
interface IJsCall {
    /**
     * 响应JS-Action
     */
    fun action(): String

    /**
     * 结果
     */
    fun getResult(): JsCallResult

    /**
     * 收到后做实事
     */
    fun onAction(context: Context, webHolder: IWebViewHolder, jsMethod: IJsMethod): Boolean
}
