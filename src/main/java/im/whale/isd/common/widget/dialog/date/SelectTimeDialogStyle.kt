/*
 * Source-only int constants that the hour dialogs switch on to choose visible wheels.
 */
package im.whale.isd.common.widget.dialog.date

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SelectTimeDialogStyle {
    companion object {
        const val DAY_HOUR_MINUTE = 1
        const val HOUR_MINUTE = 2
        const val HOUR_MINUTE_SECOND = 3
    }
}
