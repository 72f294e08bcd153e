/*
 * Opens a local page through WebTestSupport and registers two actions with WhaleWeb, one shown and
 * one hidden. It then opens the bottom menu for the page's web holder. The test finds the sheet by
 * its fragment tag, checks that only the shown action is listed, and clicks it. The click must
 * load the second page into the WebView and dismiss the sheet. Both actions are removed in
 * finally, because the registry belongs to WhaleWeb rather than to this test.
 */
package im.whale.isd.web

import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.gridlayout.widget.GridLayout
import im.whale.isd.web.WebTestSupport.idle
import im.whale.isd.web.WebTestSupport.openPage
import im.whale.isd.web.WebTestSupport.webView
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.impl.menu.IWebBottomMenuItem
import im.whale.isd.web.impl.menu.WebActionMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** WhaleWeb's bottom menu (MenuActionManager + WebBottomMenuDialog): registered actions act on the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebBottomMenuTest {
    /**
     * The rule serves the test pages, and url builds absolute URLs on its server.
     */
    @get:Rule val local = LocalServerRule()

    /**
     * Each item always gives the same answer to isShowItem, and its menu entry is titled from the
     * title argument.
     */
    private fun item(title: String, shown: Boolean, action: (IWebViewHolder) -> Unit) = object : IWebBottomMenuItem {
        override fun isShowItem(web: IWebViewHolder) = shown
        override fun getMenu(web: IWebViewHolder) = WebActionMenu.Builder(title)
        override fun onMenuAction(web: IWebViewHolder) = action(web)
    }

    @Test
    fun menuActionActsOnThePage() {
        val (activity, holder) = openPage(local.url("/web/bridge.html"))
        val page2 = local.url("/web/page2.html")
        WhaleWeb.registerMenuAction("open_page2", item("Page 2", true) { it.loadUrl(page2) })
        WhaleWeb.registerMenuAction("hidden", item("Hidden", false) {})
        try {
            // The menu is shown with a null second argument for the page's web holder.
            WhaleWeb.showBottomMenus("Bridge menu", null as String?, holder.getWebHolder())
            // Idling commits the dialog fragment so its view can be read.
            idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("whale_web_menus") as DialogFragment
            val sheet = dialog.requireView()
            assertEquals("Bridge menu", sheet.findViewById<TextView>(R.id.whale_web_bottom_menus_title)!!.text.toString())
            val grid = sheet.findViewById<GridLayout>(R.id.whale_web_bottom_menus_grid_layout)!!
            // Only one entry is listed, because the item with isShowItem false is left out.
            assertEquals(1, grid.childCount)
            val entry = grid.getChildAt(0) as ViewGroup
            // Each entry's second child holds its title.
            assertEquals("Page 2", (entry.getChildAt(1) as TextView).text.toString())
            entry.performClick()
            idle()
            assertEquals(page2, shadowOf(webView(holder)).lastLoadedUrl)
            // After the click the dialog fragment has been removed.
            assertNull(activity.supportFragmentManager.findFragmentByTag("whale_web_menus"))
        } finally {
            WhaleWeb.removeMenuAction("open_page2")
            WhaleWeb.removeMenuAction("hidden")
        }
    }
}
