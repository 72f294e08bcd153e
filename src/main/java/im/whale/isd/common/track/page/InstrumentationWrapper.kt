package im.whale.isd.common.track.page

import android.app.Activity
import android.app.Instrumentation
import android.os.Bundle
import im.whale.isd.common.base.BActivity

/**
 * Puts itself in place of the process's Instrumentation, so a page's render clock starts when the
 * system creates the activity (before its onCreate body runs); every call still goes to the
 * original Instrumentation. Reflection failures are thrown (PageRenderTrack.init catches them).
 */
class InstrumentationWrapper private constructor(private val base: Instrumentation) : Instrumentation() {

    companion object {
        @JvmStatic
        fun hook() {
            val threadClass = Class.forName("android.app.ActivityThread")
            val thread = threadClass.getMethod("currentActivityThread").invoke(null)
            val field = threadClass.getDeclaredField("mInstrumentation").apply { isAccessible = true }
            val current = field.get(thread) as Instrumentation
            if (current !is InstrumentationWrapper) field.set(thread, InstrumentationWrapper(current))
        }
    }

    override fun callActivityOnCreate(activity: Activity, icicle: Bundle?) {
        (activity as? BActivity<*>)?.renderTrack?.onPageStart()
        base.callActivityOnCreate(activity, icicle)
    }
}
