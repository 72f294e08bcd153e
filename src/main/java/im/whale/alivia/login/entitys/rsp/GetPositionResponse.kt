/*
 * Holds a list of industry names, which starts as an empty ArrayList.
 */
package im.whale.alivia.login.entitys.rsp

class GetPositionResponse {
  var industries: ArrayList<String> = ArrayList()
}
