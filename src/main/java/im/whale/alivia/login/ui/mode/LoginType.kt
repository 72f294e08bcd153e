/*
 * Lint restricts Ints annotated with LoginType to -1 or 1 through 3, the four constants declared
 * below.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

@IntDef(LoginType.LOGIN_TYPE_UNKNOWN, LoginType.PSW, LoginType.SMS, LoginType.EMAIL)
@Retention(AnnotationRetention.SOURCE)
annotation class LoginType {
    companion object {
        const val LOGIN_TYPE_UNKNOWN = -1
        const val PSW = 1
        const val SMS = 2
        const val EMAIL = 3
    }
}
