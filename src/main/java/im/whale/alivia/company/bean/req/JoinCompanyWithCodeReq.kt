/*
 * Request body for joining a company, holding a code and an id.
 */
package im.whale.alivia.company.bean.req

data class JoinCompanyWithCodeReq(
    val code: String,
    val id: String
)
