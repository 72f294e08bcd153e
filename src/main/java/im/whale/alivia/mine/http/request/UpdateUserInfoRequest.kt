package im.whale.alivia.mine.http.request

/**
 * Profile update; a field left null is not changed.
 */
class UpdateUserInfoRequest() {
    var real_name: String? = null
    var avatar: String? = null
}
