/*
 * Holds a mutable uid for an account logout request; it stays null until a caller sets it.
 */
package im.whale.alivia.mine.http.request

class AccountLogoutRequest() {
    var uid: String? = null
}
