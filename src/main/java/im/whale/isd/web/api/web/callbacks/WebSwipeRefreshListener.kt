/*
 * Single-method listener handed a possibly null web view holder on refresh.
 */
package im.whale.isd.web.api.web.callbacks

import im.whale.isd.web.api.web.IWebViewHolder

fun interface WebSwipeRefreshListener {
    /**
     * webView 内部滚动到页面顶部严格触发
     */
    fun onRefresh(webView: IWebViewHolder?)
}
