/*
 * Body for getInspirationDetail, holding a single key that is empty by default.
 */
package im.whale.alivia.drawing.http.request

class getInspirationDetailRequest {
    var key: String = ""
}
