/*
 * Allowed int values for a date dialog style, checked by lint through @IntDef.
 */
package im.whale.isd.common.widget.dialog.date

import androidx.annotation.IntDef

@IntDef(DateDialogStyle.DATE_NORMAL, DateDialogStyle.DATE_CYCLE)
@Retention(AnnotationRetention.SOURCE)
annotation class DateDialogStyle {
    companion object {
        const val DATE_NORMAL = 1
        const val DATE_CYCLE = 2
    }
}
