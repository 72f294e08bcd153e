/*
 * Records a page-visit event on each activity resume and a page-leave event with stay time on each
 * pause, unless the activity's class carries IgnoreAutoPageTrack. Each event goes both to
 * AnalyticsHelper and to TrackUtil, under the same page name. That name is the activity's class
 * name, replaced by a non-empty WhalePage pageName. The first name lookup for an AppCompatActivity
 * also attaches a fragment callback that logs fragment start and stop under TAG, and a weak set
 * keeps this to once per activity. The other lifecycle callbacks do nothing.
 */
package im.whale.isd.common.track

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.utils.TrackUtil
import java.util.Collections
import java.util.WeakHashMap

/**
 * @Description: 全局 ActivityLifecycleCallback
 */
class AnalyticsActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private var lastPauseTime: Int = 0

    /** Activities whose fragment manager has the fragment callback; weak, so they can be freed */
    private val fragmentTracked = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The annotation check only sees annotations present on the activity's runtime class
        // itself, because IgnoreAutoPageTrack has runtime retention but is not marked inherited.
        if (!activity.javaClass.isAnnotationPresent(IgnoreAutoPageTrack::class.java)) {
            // 追踪页面打开
            AnalyticsHelper.trackPageVisit(getPageName(activity))
            // TrackUtil 埋点
            TrackUtil.logAppPageViewedEvent(getPageName(activity))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (!activity.javaClass.isAnnotationPresent(IgnoreAutoPageTrack::class.java)) {
            // The duration stays 0 when the activity is not a BActivity or its actStartTime is not
            // above 0. AnalyticsHelper then reports a 0-second stay.
            var duration: Long = 0
            // 界面停留时长，从 actStartTime 算起
            if (activity is BActivity<*> && activity.actStartTime > 0) {
                // For example, with actStartTime at 10_000 and the clock at 12_500, the duration
                // is 2_500 ms, which trackPageLeave reports as 3 seconds.
                duration = System.currentTimeMillis() - activity.actStartTime
            }
            // 追踪页面离开
            AnalyticsHelper.trackPageLeave(getPageName(activity), duration)
            // TrackUtil 埋点
            TrackUtil.logAppPageVisitTimes(getPageName(activity), duration)
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    private fun getPageName(activity: Activity): String {
        // The first call for an activity registers an AnalyticsFragmentLifecycleCallback,
        // recursive into child fragments. getPageName runs twice on each resume and twice on each
        // pause, so later calls skip it.
        if (activity is AppCompatActivity && fragmentTracked.add(activity)) {
            // 注册 FragmentLifecycleCallbacks, 用于打印Fragment对应生命周期
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks( AnalyticsFragmentLifecycleCallback(), true)
        }

        // The fallback name is the fully qualified class name from the activity's ComponentName.
        var pageName = activity.componentName.className
        if (activity.javaClass.isAnnotationPresent(WhalePage::class.java)) {
            val wp = activity.javaClass.getAnnotation(WhalePage::class.java)
            // An annotation with an empty pageName is treated as absent, so the class name is
            // kept.
            if (wp != null && wp.pageName.isNotEmpty()) {
                pageName = wp.pageName
            }
        }
        return pageName
    }

    companion object {
        const val TAG: String = "Analytics"
    }

    /**
     * It is registered with recursive set to true, so fragments nested in other fragments are
     * logged as well. It only writes debug logs and sends no analytics events.
     */
    class AnalyticsFragmentLifecycleCallback : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            Log.d(TAG, f.javaClass.name + " onStarted.")
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            Log.d(TAG, f.javaClass.name + " onStopped.")
        }
    }
}
