/*
 * Basic navigation shared by web view holders and fragment holders: load a url, check for and go
 * back, and reload.
 */
package im.whale.isd.web.api.web

interface IWebBaseAction {
    /**
     * 加载url
     */
    fun loadUrl(url: String?)

    /**
     * 是否可以返回上一页
     */
    fun canGoBack(): Boolean

    /**
     * 返回上一页
     */
    fun goBack()

    /**
     * 重新加载
     */
    fun reload()
}
