/*
 * Source-only int constants for a multi-select dialog's weekly or daily cycle style.
 */
package im.whale.isd.common.widget.dialog.date

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class MultiSelectDialogStyle {
    companion object {
        const val WEEKLY_CYCLE = 1  //周循环
        const val DAILY_CYCLE = 2   //日循环
    }
}
