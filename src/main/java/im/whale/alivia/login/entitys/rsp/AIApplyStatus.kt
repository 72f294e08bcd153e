/*
 * Holds a single integer status, which stays zero until something assigns it.
 */
package im.whale.alivia.login.entitys.rsp

class AIApplyStatus {
  var status:Int = 0
}
