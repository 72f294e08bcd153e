/*
 * Measures the status bar and navigation bar heights in pixels for an activity, returning 0 for a
 * bar it judges hidden. Each height comes from a platform dimen resource looked up by name in the
 * android package, after a visibility check. For the status bar, the check is the window's
 * FLAG_FULLSCREEN. For the navigation bar, it is whether the decor view has a child whose resource
 * name contains navigationBarBackground.
 */
package im.whale.isd.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object BarUtils {

    /**
     * 获取虚拟导航栏高度
     */
    fun getNavBarHeight(activity: Activity): Int {
        //存在导航栏
        if (isNavbarVisible(activity)) {
            val resources = activity.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // getIdentifier returns 0 when no resource with that name exists.
            return if (resourceId != 0) {
                //获取NavigationBar的高度
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }
        return 0
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(activity: Activity): Int {
        if (isStatusBarVisible(activity)) {
            val resources = activity.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }

    /**
     * 判断是否存在状态栏
     */
    private fun isStatusBarVisible(activity: Activity): Boolean {
        val lp: WindowManager.LayoutParams = activity.window.attributes
        //当FLAG_FULLSCREEN不为0时，状态栏隐藏
        return (lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN).toInt() == 0
    }

    /**
     * 判断是否存在虚拟导航栏
     */
    private fun isNavbarVisible(activity: Activity): Boolean {
        var result = false
        val decorView: ViewGroup = activity.window.decorView as ViewGroup
        // Stops at the first match and skips children without an id. INVISIBLE still counts as
        // present because it keeps its space; only GONE means there is no bar.
        for (i in 0 until decorView.childCount) {
            val child: View = decorView.getChildAt(i)
            val id = child.id
            if (id != View.NO_ID) {
                val resName = getResNameById(activity, id)
                if (resName.contains("navigationBarBackground", true)
                    && (child.visibility == View.VISIBLE
                            || child.visibility == View.INVISIBLE)
                ) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     *  获取资源Id对应的名字
     */
    private fun getResNameById(context: Context, id: Int): String {
        // If the name cannot be resolved, the empty result never contains the search text, so that
        // child is not taken for the navigation bar.
        return try {
            context.resources.getResourceName(id)
        } catch (ignored: Exception) {
            ""
        }
    }
}
