/*
 * Lint restricts any Int annotated with ApiVCType to the five constants declared below.
 */
package im.whale.alivia.login.ui.mode

import androidx.annotation.IntDef

@IntDef(ApiVCType.API_VC_UNKNOWN, ApiVCType.API_VC_SIGN_UP, ApiVCType.API_VC_RESET,
    ApiVCType.API_VC_CHANGE_PHONE, ApiVCType.API_VC_LOGIN)
/**
 * Source-only retention means the check runs at build time, not at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ApiVCType {
    companion object {
        const val API_VC_UNKNOWN = -1
        const val API_VC_SIGN_UP = 1
        const val API_VC_RESET = 2
        const val API_VC_CHANGE_PHONE = 3
        const val API_VC_LOGIN = 4
    }
}
