/*
 * Mutable request body for an AI application; every field starts as an empty string.
 */
package im.whale.alivia.login.entitys.req

class ApplyAIRequest {
  var real_name: String = ""
  var company_name: String = ""
  var phone: String = ""
  var position: String = ""
  var email: String = ""
  var industry: String = ""
}
