/*
 * Lint restricts Ints annotated with InputType to the eleven constants below, and source retention
 * means the check happens only at build time.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

/**
 * Every companion constant appears in this list, so any of them passes the lint check, and a new
 * constant must be added here too or lint rejects it.
 */
@IntDef(InputType.INPUT_TYPE_UNKNOWN, InputType.FIND_PHONE_PSW, InputType.FIND_EMAIL_PSW,
    InputType.SETTING_PHONE_NEW_PSW, InputType.SETTING_EMAIL_NEW_PSW, InputType.PHONE_SING_UP_SET_PSW,
    InputType.EMAIL_SING_UP_SET_PSW, InputType.SET_NAME, InputType.QUICK_PHONE_SIGN_UP_SET_PSW,
    InputType.QUICK_MAIL_SIGN_UP_SET_PSW,InputType.PHONE_SING_UP_ONLY_SET_PSW)
@Retention(AnnotationRetention.SOURCE)
annotation class InputType {

    companion object {
        const val INPUT_TYPE_UNKNOWN = -1
        const val FIND_PHONE_PSW = 1
        const val FIND_EMAIL_PSW = 2
        const val SETTING_PHONE_NEW_PSW = 3
        const val SETTING_EMAIL_NEW_PSW = 4
        const val PHONE_SING_UP_SET_PSW = 5
        const val EMAIL_SING_UP_SET_PSW = 6
        const val SET_NAME = 7
        const val QUICK_PHONE_SIGN_UP_SET_PSW = 8
        const val QUICK_MAIL_SIGN_UP_SET_PSW = 9
        const val PHONE_SING_UP_ONLY_SET_PSW = 10
    }
}
