/*
 * Converts between px and dp using the system display density, rounding to the nearest int.
 */
package im.whale.isd.common.utils

import android.content.res.Resources

val Int.px2dp: Int
    get() {
        val scale: Float = Resources.getSystem().displayMetrics.density
        // Example: at density 2.75, 100 px gives 36.36 + 0.5 = 36.86, which truncates to 36.
        return (this / scale + 0.5f).toInt()
    }

val Int.dp2px: Int
    get() {
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (this * scale + 0.5f).toInt()
    }
