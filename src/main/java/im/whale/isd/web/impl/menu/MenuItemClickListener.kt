/*
 * Callback the bottom menu dialog invokes with the WebActionMenu the user tapped.
 */
package im.whale.isd.web.impl.menu

interface MenuItemClickListener {
    fun onMenuClick(menuItem: WebActionMenu)
}
