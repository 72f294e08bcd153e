/*
 * Measures how long pages take to be created, to load data and to render, and reports each stage
 * to AnalyticsHelper with a tracker UUID. The companion installs the instrumentation hook and
 * builds activity or fragment trackers. Each tracker keeps currentStage and only moves to a higher
 * RenderStageEnum stageIndex, so a repeated or late callback for an earlier stage does nothing.
 * Pages annotated with WhalePage and a non-empty pageName go to trackPageRender; all others go to
 * trackPageRenderPre. Totals are measured from startTime, which is 0 until onPageStart runs.
 * Fragment events use the hosting BActivity tracker's UUID when there is one.
 */
package im.whale.isd.common.track.page

import android.os.SystemClock
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tellalor.base.utils.SpUtils
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.track.AnalyticsHelper
import im.whale.isd.common.track.WhalePage
import java.util.UUID

class PageRenderTrack {
    companion object {
        private const val TAG = "page_tracker"

        @JvmStatic
        fun init() {
            // If the hook throws, the failure is stored in SpUtils, tracked and logged, and the
            // exception goes no further, so init returns normally.
            try {
                InstrumentationWrapper.hook()
            } catch (e: Exception) {
                SpUtils.saveBoolean("is_instrumentation_hook", false)
                AnalyticsHelper.trackEvent("instrumentation_hook_failed")
                Log.e(TAG, "Instrumentation inject error!", e)
            }
        }

        /**
         * With no custom name, reports use the WhalePage pageName or the class name.
         */
        @JvmStatic
        fun newActivityTracker(): ActivityRenderTracker {
            return ActivityRenderTracker()
        }

        @JvmStatic
        fun newFragmentTracker(): FragmentRenderTracker {
            return FragmentRenderTracker()
        }

        /**
         * A non-empty name takes priority over the annotation in getPageName.
         */
        @JvmStatic
        fun newActivityTracker(name :String?): ActivityRenderTracker {
            return ActivityRenderTracker(name)
        }

        @JvmStatic
        fun newFragmentTracker(name:String?): FragmentRenderTracker {
            return FragmentRenderTracker(name)
        }
    }

    class FragmentRenderTracker(val name:String?=null) : BasePageRenderTracker<Fragment>(name) {
        private var pageVisibleTime: Long = 0
        private var createCostTime: Long = 0
        private var dataLoadedTimestamp: Long = 0

        /**
         * Sets the base time for the fragment's DataLoading and DataRender durations.
         */
        fun onPageVisible() {
            this.pageVisibleTime = SystemClock.elapsedRealtime()
        }

        override fun isPageNeedTrack(page: Fragment): Boolean {
            return isWhalePageAvailable(page.javaClass)
        }

        override fun onPageCreated(page: Fragment) {
            // PageCreate has the lowest index (40), so this only passes while currentStage is
            // null, and creation is reported at most once.
            if ((currentStage?.stageIndex ?: 0) < RenderStageEnum.PageCreate.stageIndex) {
                val currentTime = SystemClock.elapsedRealtime()
                if (isPageNeedTrack(page)) {
                    // A page without hasDataLoad, or one already rendered, counts as finished at
                    // creation and jumps to DataRender (80), which blocks the later onDataLoaded
                    // and onDataRendered.
                    if (isPageHasDataLoad(page.javaClass) && !createdTrackAsRendered) {
                        currentStage = RenderStageEnum.PageCreate
                        // Step is measured from currentTimestamp and total from startTime; for
                        // example, onPageStart at 1000 and creation at 1250 give 250 and 250.
                        AnalyticsHelper.trackPageRender(
                            RenderStageEnum.PageCreate.stageKey,
                            getPageName(page.javaClass),
                            this.getActivityUUID(page),
                            currentTime - currentTimestamp,
                            currentTime - startTime
                        )
                    } else {
                        currentStage = RenderStageEnum.DataRender
                        AnalyticsHelper.trackPageRender(
                            RenderStageEnum.DataRender.stageKey,
                            getPageName(page.javaClass),
                            this.getActivityUUID(page),
                            currentTime - currentTimestamp,
                            currentTime - startTime
                        )
                    }

                    // Set only for tracked pages, and the fragment tracker never advances
                    // currentTimestamp, so later totals add this cost to the time since the page
                    // became visible.
                    createCostTime = currentTime - currentTimestamp
                } else {
                    // Untracked pages always report PageCreate here, whatever hasDataLoad says.
                    currentStage = RenderStageEnum.PageCreate
                    AnalyticsHelper.trackPageRenderPre(
                        RenderStageEnum.PageCreate.stageKey,
                        getPageName(page.javaClass),
                        this.getActivityUUID(page),
                        currentTime - currentTimestamp,
                        currentTime - startTime
                    )
                }
            }
        }

        override fun onDataLoaded(page: Fragment) {
            // This passes from null or PageCreate. If it runs before onPageCreated, it moves the
            // stage to DataLoading (60), and creation is then never reported.
            if ((currentStage?.stageIndex ?: 0) < RenderStageEnum.DataLoading.stageIndex) {
                currentStage = RenderStageEnum.DataLoading
                val currentTimestamp = SystemClock.elapsedRealtime()
                if (isPageNeedTrack(page)) {
                    // For example, visible at 2000, loaded at 2600 and createCostTime 250 give a
                    // step of 600 and a total of 850; pageVisibleTime is 0 if onPageVisible never
                    // ran.
                    AnalyticsHelper.trackPageRender(
                        RenderStageEnum.DataLoading.stageKey,
                        getPageName(page.javaClass),
                        this.getActivityUUID(page),
                        currentTimestamp - pageVisibleTime,
                        (currentTimestamp - pageVisibleTime) + createCostTime
                    )
                } else {
                    AnalyticsHelper.trackPageRenderPre(
                        RenderStageEnum.DataLoading.stageKey,
                        getPageName(page.javaClass),
                        this.getActivityUUID(page),
                        currentTimestamp - pageVisibleTime,
                        currentTimestamp - pageVisibleTime + createCostTime
                    )
                }

                // The DataRender step is measured from this time.
                this.dataLoadedTimestamp = currentTimestamp
            }
        }

        override fun onDataRendered(page: Fragment) {
            // Rendered before creation was tracked: the create stage will be reported as rendered
            if (currentStage == null) {
                // onPageCreated reads this flag and reports DataRender instead of PageCreate.
                createdTrackAsRendered = true
                return
            }

            // Elvis binds tighter than <, so this reads the same as the bracketed checks
            // elsewhere; it passes from PageCreate or DataLoading.
            if (currentStage?.stageIndex ?: 0 < RenderStageEnum.DataRender.stageIndex) {
                currentStage = RenderStageEnum.DataRender
                val currentTimestamp = SystemClock.elapsedRealtime()
                if (isPageNeedTrack(page)) {
                    // For example, loaded at 2600, rendered at 2900, visible at 2000 and
                    // createCostTime 250 give a step of 300 and a total of 1150; without
                    // onDataLoaded the step is counted from 0.
                    AnalyticsHelper.trackPageRender(
                        RenderStageEnum.DataRender.stageKey,
                        getPageName(page.javaClass),
                        this.getActivityUUID(page),
                        currentTimestamp - dataLoadedTimestamp,
                        (currentTimestamp - pageVisibleTime) + createCostTime
                    )
                } else {
                    AnalyticsHelper.trackPageRenderPre(
                        RenderStageEnum.DataRender.stageKey,
                        getPageName(page.javaClass),
                        this.getActivityUUID(page),
                        currentTimestamp - dataLoadedTimestamp,
                        currentTimestamp - pageVisibleTime + createCostTime
                    )
                }
            }
        }

        /**
         * Falls back to this tracker's own uuid when the host is not a BActivity or has no render
         * tracker.
         */
        private fun getActivityUUID(page: Fragment): String {
            return (page.activity as? BActivity<*>)?.getRenderTrack()?.getUUID() ?: this.uuid
        }
    }

    /**
     * Chains times: each reported stage moves currentTimestamp forward, so each step covers the
     * time since the previous stage, and each total covers the time since startTime.
     */
    class ActivityRenderTracker(val name:String?=null) : BasePageRenderTracker<AppCompatActivity>(name) {
        override fun isPageNeedTrack(page: AppCompatActivity): Boolean {
            return isWhalePageAvailable(page.javaClass)
        }

        override fun onPageCreated(page: AppCompatActivity) {
            if ((currentStage?.stageIndex ?: 0) < RenderStageEnum.PageCreate.stageIndex) {
                val currentTime = SystemClock.elapsedRealtime()
                if (isPageNeedTrack(page)) {
                    if (isPageHasDataLoad(page.javaClass) && !createdTrackAsRendered) {
                        currentStage = RenderStageEnum.PageCreate
                        AnalyticsHelper.trackPageRender(
                            RenderStageEnum.PageCreate.stageKey,
                            getPageName(page.javaClass),
                            uuid,
                            currentTime - currentTimestamp,
                            currentTime - startTime
                        )
                    } else {
                        currentStage = RenderStageEnum.DataRender
                        AnalyticsHelper.trackPageRender(
                            RenderStageEnum.DataRender.stageKey,
                            getPageName(page.javaClass),
                            uuid,
                            currentTime - currentTimestamp,
                            currentTime - startTime
                        )
                    }
                } else {
                    currentStage = RenderStageEnum.PageCreate
                    AnalyticsHelper.trackPageRenderPre(
                        RenderStageEnum.PageCreate.stageKey,
                        getPageName(page.javaClass),
                        uuid,
                        currentTime - currentTimestamp,
                        currentTime - startTime
                    )
                }

                // Advanced on both branches, so for example start 1000, creation 1250 and data
                // load 1700 give a DataLoading step of 450 and a total of 700.
                currentTimestamp = currentTime
            }
        }

        override fun onDataLoaded(page: AppCompatActivity) {
            if ((currentStage?.stageIndex ?: 0) < RenderStageEnum.DataLoading.stageIndex) {
                currentStage = RenderStageEnum.DataLoading
                val currentTime = SystemClock.elapsedRealtime()
                if (isPageNeedTrack(page)) {
                    AnalyticsHelper.trackPageRender(
                        RenderStageEnum.DataLoading.stageKey,
                        getPageName(page.javaClass),
                        uuid,
                        currentTime - currentTimestamp,
                        currentTime - startTime
                    )
                } else {
                    AnalyticsHelper.trackPageRenderPre(
                        RenderStageEnum.DataLoading.stageKey,
                        getPageName(page.javaClass),
                        uuid,
                        currentTime - currentTimestamp,
                        currentTime - startTime
                    )
                }
                // The DataRender step is measured from here.
                currentTimestamp = currentTime

            }
        }

        override fun onDataRendered(page: AppCompatActivity) {
            // Rendered before creation was tracked: the create stage will be reported as rendered
            if (currentStage == null) {
                createdTrackAsRendered = true
                return
            }

            // This does nothing if onPageCreated already jumped to DataRender. If DataLoading was
            // skipped, the step is counted from creation.
            if ((currentStage?.stageIndex ?: 0) < RenderStageEnum.DataRender.stageIndex) {
                currentStage = RenderStageEnum.DataRender
                val currentTime = SystemClock.elapsedRealtime()
                if (isPageNeedTrack(page)) {
                    AnalyticsHelper.trackPageRender(
                        RenderStageEnum.DataRender.stageKey,
                        getPageName(page.javaClass),
                        uuid,
                        currentTime - currentTimestamp,
                        currentTime - startTime
                    )
                } else {
                    AnalyticsHelper.trackPageRenderPre(
                        RenderStageEnum.DataRender.stageKey,
                        getPageName(page.javaClass),
                        uuid,
                        currentTime - currentTimestamp,
                        currentTime - startTime
                    )
                }
                currentTimestamp = currentTime
            }
        }


    }

    /**
     * Holds the stage, times and UUID that a subclass updates across its callbacks. The instance
     * should stay the same for the page's lifetime.
     */
    abstract class BasePageRenderTracker<T : LifecycleOwner> constructor(private val customPageName: String? = null) : IPageRenderTracker<T> {
        /**
         * Generated once for each tracker instance, so every event from one page instance shares
         * it.
         */
        protected val uuid = UUID.randomUUID().toString()
        /**
         * Set only when onDataRendered runs before any stage has been reported.
         */
        protected var createdTrackAsRendered : Boolean = false
        /**
         * Null means no stage has been reported yet.
         */
        protected var currentStage: RenderStageEnum? = null
        /**
         * Stays 0 until onPageStart, in which case totals equal raw elapsedRealtime.
         */
        protected var startTime: Long = 0
        protected var currentTimestamp: Long = 0

        /**
         * True only when the class is annotated and its hasDataLoad is true.
         */
        protected fun isPageHasDataLoad(pClass: Class<T>): Boolean {
            return (pClass.isAnnotationPresent(WhalePage::class.java)
                    && pClass.getAnnotation(WhalePage::class.java)?.hasDataLoad ?: false)
        }

        /**
         * Decides whether a page reports through trackPageRender or through trackPageRenderPre.
         */
        protected fun isWhalePageAvailable(pClass: Class<T>): Boolean {
            return (pClass.isAnnotationPresent(WhalePage::class.java)) &&
                    !pClass.getAnnotation(WhalePage::class.java)?.pageName.isNullOrEmpty()
        }

        /**
         * Uses the custom name first, then a non-empty annotation pageName, then the fully
         * qualified class name.
         */
        protected fun getPageName(pClass: Class<T>): String {
            return if (!customPageName.isNullOrEmpty()) {
                customPageName
            } else if (pClass.isAnnotationPresent(WhalePage::class.java)) {
                pClass.getAnnotation(WhalePage::class.java)?.pageName?.takeIf { it.isNotEmpty() } ?: pClass.name
            } else {
                pClass.name
            }
        }

        open fun onPageStart() {
            // Only the first call sets the times, because later calls see a positive startTime and
            // are ignored.
            if (startTime <= 0L) {
                startTime = SystemClock.elapsedRealtime()
                currentTimestamp = startTime
            }
        }

        /**
         * Fragment trackers read this through the host BActivity so that their events group with
         * the activity's.
         */
        fun getUUID(): String {
            return uuid
        }

        abstract fun isPageNeedTrack(page: T): Boolean
    }
}
