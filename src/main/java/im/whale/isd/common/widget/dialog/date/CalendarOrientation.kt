/*
 * Defines landscape and portrait calendar orientation codes, 1 and 2, and a source-only annotation
 * that lets lint restrict annotated ints to these values.
 */
package im.whale.isd.common.widget.dialog.date

import androidx.annotation.IntDef
import im.whale.isd.common.widget.dialog.date.CalendarOrientation.Companion.CALENDAR_LANDSCAPE
import im.whale.isd.common.widget.dialog.date.CalendarOrientation.Companion.CALENDAR_PORTRAIT
import kotlin.annotation.AnnotationRetention


@IntDef(CALENDAR_LANDSCAPE, CALENDAR_PORTRAIT)
@Retention(AnnotationRetention.SOURCE)
annotation class CalendarOrientation {
    companion object {
        /** 横屏**/
        const val CALENDAR_LANDSCAPE = 0x01
        /** 竖屏 **/
        const val CALENDAR_PORTRAIT = 0x02
    }
}
