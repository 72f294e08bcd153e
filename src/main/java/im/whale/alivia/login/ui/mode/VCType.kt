/*
 * Lint restricts Ints annotated with VCType to the eight constants declared below, from -1 to 7.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

/**
 * This list runs in a different order from the numeric values of the constants, which is fine
 * because IntDef checks only membership.
 */
@IntDef(VCType.VC_UNKNOWN, VCType.VC_PHONE, VCType.VC_SIGN_UP_PHONE, VCType.VC_SIGN_UP_EMAIL,
    VCType.VC_CHANGE_EMAIL_PSW, VCType.VC_CHANGE_PHONE_PSW, VCType.VC_EMAIL, VCType.VC_WECHAT_BIND_PHONE)
@Retention(AnnotationRetention.SOURCE)
annotation class VCType {
    companion object {
        const val VC_UNKNOWN = -1
        const val VC_PHONE = 1
        const val VC_EMAIL = 2
        const val VC_SIGN_UP_PHONE = 3
        const val VC_CHANGE_PHONE_PSW = 4
        const val VC_CHANGE_EMAIL_PSW = 5
        const val VC_SIGN_UP_EMAIL = 6
        const val VC_WECHAT_BIND_PHONE = 7
    }
}
