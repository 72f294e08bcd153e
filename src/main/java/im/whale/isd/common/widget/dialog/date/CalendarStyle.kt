/*
 * Lists the calendar dialog style codes as int constants from 1 to 8, and an annotation that lets
 * lint check that an annotated int is one of them. Source retention means the annotation is absent
 * at runtime, so this check happens only at build time.
 */
package im.whale.isd.common.widget.dialog.date

import androidx.annotation.IntDef
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.DATE_MULTIPLE_CHOICE
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.DATE_SINGLE_CHOICE
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.DATE_TIME_HOUR_MINUTE
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.MULTI_SELECT_WITH_HOUR
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.MULTI_SELECT_WITH_TIME_TYPE
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.MULTI_SELECT_WITH_TIME_TYPE_2
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.TIME_DAY_HOUR_MINUTE
import im.whale.isd.common.widget.dialog.date.CalendarStyle.Companion.TIME_HOUR_MINUTE
import kotlin.annotation.AnnotationRetention

/**
 * Each new style constant must also be added to this IntDef list, or lint flags it when passed as
 * an annotated value.
 */
@IntDef(DATE_SINGLE_CHOICE, DATE_MULTIPLE_CHOICE, TIME_HOUR_MINUTE, TIME_DAY_HOUR_MINUTE, DATE_TIME_HOUR_MINUTE, MULTI_SELECT_WITH_HOUR, MULTI_SELECT_WITH_TIME_TYPE,MULTI_SELECT_WITH_TIME_TYPE_2)
@Retention(AnnotationRetention.SOURCE)
annotation class CalendarStyle {
    companion object {
        /** 日期 - 单选 **/
        const val DATE_SINGLE_CHOICE = 0x01
        /** 日期 - 多选 **/
        const val DATE_MULTIPLE_CHOICE = 0x02
        /** 时间 - 时分 **/
        const val TIME_HOUR_MINUTE = 0x03
        /**
         * Written with an uppercase hex prefix, still the value 4, continuing the sequence after
         * TIME_HOUR_MINUTE.
         */
        const val TIME_DAY_HOUR_MINUTE = 0X04

        /** 日期时间 - 年月日时分 **/
        const val DATE_TIME_HOUR_MINUTE = 0X05

        /** 多选下拉 带只针对具体小时选项**/
        const val MULTI_SELECT_WITH_HOUR = 0X06

        /** 多选下拉 时间选项为 24小时 , 0~23，00~59**/
        const val MULTI_SELECT_WITH_TIME_TYPE = 0X07

        /** 多选下拉 时间选项为 12小时 , 00:00 上午 ~ 12:00 下午 **/
        const val MULTI_SELECT_WITH_TIME_TYPE_2 = 0X08
    }
}
