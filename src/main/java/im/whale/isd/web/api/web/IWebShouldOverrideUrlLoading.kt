/*
 * Lets a caller decide whether a url load is intercepted.
 */
package im.whale.isd.web.api.web

interface IWebShouldOverrideUrlLoading {
    /**
     * 是否拦截
     *
     * @return true拦截，否则false（不会拦截）
     */
    fun shouldOverrideUrlLoading(view: IWebViewHolder, url: String?): Boolean?
}
