package im.whale.isd.web.api.web.callbacks

import im.whale.isd.web.api.web.IWebViewHolder

/**
 * Web 加载的回调
 */
interface WebLoadingCallback {
    /**
     * 显示加载
     *
     * @param web webview持有者
     */
    fun showLoading(web: IWebViewHolder)

    /**
     * 关闭加载
     *
     * @param web webview持有者
     */
    fun dismissLoading(web: IWebViewHolder)

    /**
     * 更新进度
     *
     * @param web    webview持有者
     * @param newProgress 加载的进度
     */
    fun onProcess(web: IWebViewHolder, newProgress: Int)
}
