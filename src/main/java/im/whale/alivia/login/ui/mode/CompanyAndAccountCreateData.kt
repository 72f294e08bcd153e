/*
 * Immutable bundle of six strings, where the data class gives value equality and copy().
 */
package im.whale.alivia.login.ui.mode

data class CompanyAndAccountCreateData(val type: String, val phone: String, val smsCode: String, val ccc: String, val applyCompanyName: String, val applyCompanyId: String)
