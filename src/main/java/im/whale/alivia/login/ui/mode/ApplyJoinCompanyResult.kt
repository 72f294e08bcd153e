/*
 * Immutable value holding a status code with a company's name and id.
 */
package im.whale.alivia.login.ui.mode

data class ApplyJoinCompanyResult(val status: Int,
                                  val companyName: String,
                                  val companyId: String)
