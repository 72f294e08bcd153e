/*
 * Keeps a process-wide registry of bottom-menu entries keyed by action name and turns it into a
 * bottom-sheet menu for one web page. showMenus asks each registered entry whether it shows for
 * the holder, builds a WebActionMenu stamped with its key, and passes the list to
 * WebBottomMenuDialog. A tap is routed back through the same map by that key.
 */
package im.whale.isd.web.impl.menu

import androidx.appcompat.app.AppCompatActivity

import im.whale.isd.web.api.web.IWebViewHolder

import java.util.ArrayList

object MenuActionManager {
    /**
     * Registering a name again replaces the earlier entry. mutableMapOf keeps insertion order, and
     * that order sets the order of the items in the grid.
     */
    private val actionsMap: MutableMap<String, IWebBottomMenuItem> = mutableMapOf()

    /**
     * 动态注册行为点
     * @param actionName 行为爱你名称，用于绑定点击事件
     * @param action 行为点实现，用于绑定点击事件
     */
    fun registerMenuAction(actionName: String?, action: IWebBottomMenuItem?) {
        if (action == null) {
            return
        }
        actionName ?: return
        actionsMap[actionName] = action
    }

    /**
     * 移除指定的行为点
     * @param actionName 行为爱你名称
     */
    fun removeMenuAction(actionName: String?) {
        actionName ?: return
        actionsMap.remove(actionName)
    }

    /**
     * 显示 菜单列表
     * @param title 默认标题
     * @param iconUrl 默认图标url
     * @param iconRes 默认图标res
     * @param webHolder 相关联的web View holder
     */
    fun showMenus(title: String?, iconUrl: String?, iconRes: Int?, webHolder: IWebViewHolder) {
        // Only an AppCompatActivity can host the dialog fragment, so any other base context shows
        // nothing.
        val activity = webHolder.getBaseContext() as? AppCompatActivity ?: return
        val actions = ArrayList<WebActionMenu>()
        actionsMap.forEach {
            if (it.value.isShowItem(webHolder)) {
                actions.add(it.value.getMenu(webHolder).build(it.key))
            }
        }
        val listener = object : MenuItemClickListener {
            override fun onMenuClick(menuItem: WebActionMenu) {
                // The entry is looked up again at tap time, so an action removed while the sheet
                // is open is ignored.
                val action = actionsMap[menuItem.action] ?: return
                action.onMenuAction(webHolder)
            }
        }
        // The title falls back to the page title; if no entry chose to show, the dialog opens
        // nothing.
        WebBottomMenuDialog.openMenus(
            activity,
            title ?: webHolder.getTitle(),
            iconUrl,
            iconRes,
            actions,
            listener
        )
    }
}
