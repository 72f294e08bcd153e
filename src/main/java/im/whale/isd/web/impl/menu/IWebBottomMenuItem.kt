/*
 * Contract for one entry in the web bottom menu: whether it shows for a page, how it looks, and
 * what a tap does.
 */
package im.whale.isd.web.impl.menu

import im.whale.isd.web.api.web.IWebViewHolder

interface IWebBottomMenuItem {
    /**
     * 是否显示
     */
    fun isShowItem(web: IWebViewHolder): Boolean

    /**
     * 显示的内容
     */
    fun getMenu(web: IWebViewHolder): WebActionMenu.Builder

    /**
     * 点击回调
     */
    fun onMenuAction(web: IWebViewHolder)
}
