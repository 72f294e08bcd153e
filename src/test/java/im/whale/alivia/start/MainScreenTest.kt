package im.whale.alivia.start

import androidx.fragment.app.FragmentPagerAdapter
import im.whale.alivia.databinding.ActivityMainBinding
import im.whale.alivia.drawing.ui.fragment.DrawingFragment
import im.whale.alivia.flutter.MyFlutterFragment
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.main.MainActivity
import im.whale.alivia.mine.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen: chat and notes (Flutter pages), drawing and me, switched by the bottom navigation; the update check. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun tabsAndUpdateCheck() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        AppHarness.signIn(server)
        AppHarness.launchApp()
        AppHarness.idle(2000)
        val main = AppHarness.followStarts() as MainActivity
        val binding = main.binding as ActivityMainBinding
        val pages = (binding.viewPager.adapter as FragmentPagerAdapter).let { a -> List(a.count) { a.getItem(it) } }
        assertEquals(listOf(MyFlutterFragment::class.java, DrawingFragment::class.java, MyFlutterFragment::class.java, MineFragment::class.java),
            pages.map { it.javaClass })
        assertEquals("whale://flutter/chat_overview", (pages[0] as MyFlutterFragment).openInfo.url)
        assertEquals("whale://flutter/note_overview", (pages[2] as MyFlutterFragment).openInfo.url)
        for (tab in listOf(1, 2, 3, 0)) {
            binding.mainNavigation.selectedItemId = tab
            AppHarness.idle(300)
            assertEquals(tab, binding.viewPager.currentItem)
        }
        assertTrue(server.requests("/bapi/alivia/app-update/query").isNotEmpty())
        server.stop()
    }
}
