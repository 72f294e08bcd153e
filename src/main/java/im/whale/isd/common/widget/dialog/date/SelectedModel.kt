/*
 * Source-only int constants for the selection mode: none, day, month or year.
 */
package im.whale.isd.common.widget.dialog.date

import kotlin.annotation.AnnotationRetention

/**
 * 选择时的模式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SelectedModel {
    companion object {
        const val SelectedByNon = 0
        const val SelectedByDay = 1
        const val SelectedByMonth = 2
        const val SelectedByYear = 3
    }
}
