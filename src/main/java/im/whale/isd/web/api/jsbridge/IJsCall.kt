package im.whale.isd.web.api.jsbridge

import android.content.Context
import im.whale.isd.web.api.web.IWebViewHolder

/**
 * The context argument to onAction is nullable, so implementations must not assume one is present.
 */
interface IJsCall {
    /**
     * 响应JS-Action
     */
    fun action(): String

    /**
     * 结果
     */
    val result: JsCallResult

    /**
     * 收到后做实事
     */
    fun onAction(context: Context?, webHolder: IWebViewHolder, jsMethod: IJsMethod): Boolean
}
