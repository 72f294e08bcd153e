/*
 * Hosts the main screen: a view pager of four pages (two Flutter pages for chat and notes, a
 * drawing page and a profile page) switched by a bottom navigation bar. Setup runs in init, which
 * prepares the photo launcher and storage manager, builds the navigation bar and pages, then loads
 * localisation config tied to the activity's lifecycle scope. The photo launcher created here is
 * released in onDestroy. The static openMainActivity helpers start the activity from any context.
 */
package im.whale.alivia.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.tellalor.flutter.whale_page_router.router.OpenInfo
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.common.adapter.ViewPagerFragmentAdapter
import im.whale.alivia.common.ui.NavigationHelper
import im.whale.alivia.common.widget.photo.PhotoSelector
import im.whale.alivia.databinding.ActivityMainBinding
import im.whale.alivia.drawing.ui.fragment.DrawingFragment
import im.whale.alivia.flutter.FlutterEngineManager
import im.whale.alivia.flutter.MyFlutterFragment
import im.whale.alivia.i18n.I18nManager
import im.whale.alivia.mine.ui.fragment.MineFragment
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BActivity
import im.whale.wos.WOSManager
import kotlin.jvm.JvmStatic

/**
 * @Name：MainActivity
 * @Description：主页面
 */
class MainActivity : BActivity<ActivityMainBinding>() {

    /**
     * Pages in pager order; each index must match the index its navigation item sets, so chat is
     * 0, drawing 1, notes 2 and profile 3.
     */
    private val fragments = arrayListOf<Fragment>()

    override fun init(bundle: Bundle?) {
        initUI()
        //加载国际化信息
        I18nManager.loadUpdateConfig(this, this.lifecycleScope)

        initListener()
    }

    private fun initUI() {
        // Runs first, so the photo launcher and storage manager are set up before the navigation
        // bar and pages are built.
        initOther()

        initNavigation()

        fragments.add(
            FlutterEngineManager.instance
                .createFlutterFragment("ChatFragment", this)
                .apply {
                    openInfo = OpenInfo("whale://flutter/chat_overview")
                })
        fragments.add(DrawingFragment())
        fragments.add(
            FlutterEngineManager.instance
                .createFlutterFragment("NoteFragment", this)
                .apply {
                    openInfo = OpenInfo("whale://flutter/note_overview")
                })
        fragments.add(MineFragment())
        binding.viewPager.adapter =
            ViewPagerFragmentAdapter(supportFragmentManager, fragments)
        binding.viewPager.currentItem = 0
    }

    private fun initOther() {
        PhotoSelector.getInstance().createLauncher(this)

        // The storage manager is initialised with the cloud type from the URL constants and the
        // current company ID from the data center.
        WOSManager.getInstance().init(this, URLConst.getCloudType(), DataCenter.getInstance().companyID)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher that initOther registered for this activity.
        PhotoSelector.getInstance().releaseLauncher(this)
    }

    private fun initNavigation() {
        NavigationHelper.of(binding.mainNavigation)
            .setNavigationItems(
                NavigationHelper.NavigationItem(
                    icon = R.drawable.bg_selector_chat,
                    title = getString(R.string.chat_title),
                ) { binding.viewPager.currentItem = 0 },
                NavigationHelper.NavigationItem(
                    icon = R.drawable.bg_selector_draw,
                    title = getString(R.string.drawing_title),
                ) { binding.viewPager.currentItem = 1 },
                NavigationHelper.NavigationItem(
                    icon = R.drawable.bg_selector_note,
                    title = getString(R.string.idea_box_title),
                ) { binding.viewPager.currentItem = 2 },
                NavigationHelper.NavigationItem(
                    icon = R.drawable.bg_selector_mine,
                    title = getString(R.string.mine_title),
                ) { binding.viewPager.currentItem = 3 }
            )
    }

    private fun initListener() {
    }

    companion object {
        @JvmStatic
        fun openMainActivity(context: Context) {
            openMainActivity(context, false)
        }

        @JvmStatic
        fun openMainActivity(context: Context, isNewTask: Boolean) {
            val intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK, so the flags are added then even when isNewTask is
            // false; an Activity caller passing false gets a plain intent.
            if (isNewTask || context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
