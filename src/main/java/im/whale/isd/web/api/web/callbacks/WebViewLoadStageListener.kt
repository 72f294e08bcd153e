package im.whale.isd.web.api.web.callbacks

import android.graphics.Bitmap

import im.whale.isd.web.api.web.IWebViewHolder

/**
 * 一些会回调的状态阶段，业务逻辑统一入口
 */
open class WebViewLoadStageListener {
    /**
     * start load
     *
     * @param url
     * @param icon
     */
    open fun onPageStart(
        web: IWebViewHolder,
        url: String?,
        icon: Bitmap?
    ) {
        /*ignored*/
    }

    /**
     * finish load
     */
    open fun onPageFinish(
        web: IWebViewHolder,
        url: String?
    ) {
        /*ignored*/
    }

    /**
     * load error
     */
    open fun onPageLoadError(
        web: IWebViewHolder,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        /*ignored*/
    }

    /**
     * 获取 web icon favicon
     */
    open fun onWebIconGet(
        web: IWebViewHolder,
        icon: Bitmap?
    ) {
        /*ignored*/
    }

    /**
     * web title
     */
    open fun onWebTitleGet(
        web: IWebViewHolder,
        title: String
    ) {
        /*ignored*/
    }

    /**
     * 加载历史 url 回调
     *
     * @param web
     * @param url      url
     * @param isReload 是否更新历史
     */
    open fun onWebVisitedHistoryUpdate(
        web: IWebViewHolder,
        url: String?,
        isReload: Boolean
    ) {
        /*ignored*/
    }

    open fun onWebPause(web: IWebViewHolder) {}
    open fun onWebResume(web: IWebViewHolder) {}
    open fun onWebReady(web: IWebViewHolder) {}
    open fun onWebJsReady(web: IWebViewHolder) {}
    open fun onWebCreate(web: IWebViewHolder) {}

}
