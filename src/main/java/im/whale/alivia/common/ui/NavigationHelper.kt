/*
 * Fills a BottomNavigationView from a list of items, each with an icon, a title and a tap action,
 * replacing any menu it held before.
 */
package im.whale.alivia.common.ui

import android.view.Menu
import androidx.annotation.DrawableRes
import com.google.android.material.bottomnavigation.BottomNavigationView

object NavigationHelper {
    fun of(navigation: BottomNavigationView): NavigationContainer {
        return NavigationContainer(navigation)
    }

    class NavigationItem(
        @DrawableRes val icon: Int,
        val title: String,
        val onTap: () -> Unit,
    )

    class NavigationContainer(private val navigation: BottomNavigationView) {
        private var items: List<NavigationItem> = listOf()
        fun setNavigationItems(vararg items: NavigationItem) {
            this.items = items.toList()
            // 清除已有的菜单项
            navigation.menu.clear()
            // Both the id and the order of each menu item are set to its index, which lets the
            // listener find the item again by order; for example, the third item gets order 2.
            items.forEachIndexed { index, item ->
                navigation.menu
                    .add(Menu.NONE, index, index, item.title)
                    .setIcon(item.icon)
            }
            navigation.setOnItemSelectedListener { menuItem ->
                items.getOrNull(menuItem.order)?.onTap?.invoke() ?: return@setOnItemSelectedListener false
                true
            }
        }
    }
}
