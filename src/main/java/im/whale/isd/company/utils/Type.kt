/*
 * Maps an origin code to a tag, e.g. 2 gives "CompanyFragment_2"; others give empty.
 */
package im.whale.isd.company.utils

val @COMPANY_TYPE Int.companyTag: String
    get() = when (this) {
        COMPANY_TYPE.FROM_REGISTER_OR_LOGIN -> "CompanyFragment_1"
        COMPANY_TYPE.FROM_SELF_CENTER_OR_FRAGMENT -> "CompanyFragment_2"
        else -> ""
    }
