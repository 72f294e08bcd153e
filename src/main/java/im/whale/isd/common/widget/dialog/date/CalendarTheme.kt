/*
 * Defines day and night calendar theme codes, 1 and 2, and a source-only annotation that lets lint
 * restrict annotated ints to these two values.
 */
package im.whale.isd.common.widget.dialog.date

import androidx.annotation.IntDef
import im.whale.isd.common.widget.dialog.date.CalendarTheme.Companion.CALENDAR_DAY
import im.whale.isd.common.widget.dialog.date.CalendarTheme.Companion.CALENDAR_NIGHT
import kotlin.annotation.AnnotationRetention

@IntDef(CALENDAR_DAY, CALENDAR_NIGHT)
@Retention(AnnotationRetention.SOURCE)
annotation class CalendarTheme {
    companion object {
        /** 日间主题**/
        const val CALENDAR_DAY = 0x01
        /** 夜间主题**/
        const val CALENDAR_NIGHT = 0x02
    }
}
