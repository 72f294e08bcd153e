package im.whale.isd.web.api.jsbridge

import im.whale.isd.web.api.web.IWebViewHolder

/**
 * JsBridge
 */
interface IJsBridgeSupport {
    /**
     * 初始化
     *
     * @param webViewHolder 实例
     */
    fun injectJsBridgeSupport(webViewHolder: IWebViewHolder?)

    /**
     * 主动注册jsCall
     */
    fun registerJsCall(call: IJsCall?)
}
