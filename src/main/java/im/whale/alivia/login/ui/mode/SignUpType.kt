/*
 * Lint restricts Ints annotated with SignUpType to -1, 1 or 2, as declared below, and retention is
 * source-only.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

@IntDef(SignUpType.SIGN_UP_UNKNOWN, SignUpType.SIGN_UP_PHONE, SignUpType.SIGN_UP_EMAIL)
@Retention(AnnotationRetention.SOURCE)
annotation class SignUpType {
    companion object {
        const val SIGN_UP_UNKNOWN = -1
        const val SIGN_UP_PHONE = 1
        const val SIGN_UP_EMAIL = 2
    }
}
