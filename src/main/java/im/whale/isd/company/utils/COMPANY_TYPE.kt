/*
 * Source-only marker for Int origin codes 1 (register or login) and 2 (self center or fragment),
 * dropped before runtime.
 */
package im.whale.isd.company.utils

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class COMPANY_TYPE {
    companion object {
        const val FROM_REGISTER_OR_LOGIN = 1
        const val FROM_SELF_CENTER_OR_FRAGMENT = 2
    }
}
