/*
 * Lint accepts only 1 or 2 for Ints annotated with SMSType, and no -1 constant exists here.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

@IntDef(SMSType.SMS_LOGIN, SMSType.SMS_REGISTER)
@Retention(AnnotationRetention.SOURCE)
annotation class SMSType {
    companion object {
        const val SMS_LOGIN = 1
        const val SMS_REGISTER = 2
    }
}
