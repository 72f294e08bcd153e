/*
 * Lint limits Int values annotated with ChangeType to these three constants, and the annotation is
 * kept only in source.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

@IntDef(ChangeType.CHANGE_UNKNOWN, ChangeType.CHANGE_COUNTRY, ChangeType.CHANGE_LANG)
@Retention(AnnotationRetention.SOURCE)
annotation class ChangeType {
    companion object {
        const val CHANGE_UNKNOWN = -1
        const val CHANGE_COUNTRY = 1
        const val CHANGE_LANG = 2
    }
}
