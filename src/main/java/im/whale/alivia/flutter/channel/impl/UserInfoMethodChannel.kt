/*
 * Returns the profile of the user in DataCenter's login info to Flutter as JSON text. It flattens
 * the user, company and role fields into one object, or returns an empty object when there is no
 * user_info.
 */
package im.whale.alivia.flutter.channel.impl

import android.content.Context
import im.whale.alivia.flutter.channel.FlutterFfiChannel
import im.whale.isd.common.DataCenter
import io.flutter.plugin.common.MethodCall

/**
 * 用户信息channel
 */
class UserInfoMethodChannel(context: Context) : FlutterFfiChannel(context) {

    /**
     * 获取用户信息
     *
     * @param methodCall
     *
     * @return json字符串:
     * ```
     * {
     *   "userId": "用户Id",
     *   "avatar": "用户头像",
     *   "userName": "用户名",
     *   "realName": "用户真实姓名",
     *   "phone": "手机号",
     *   "companyId": "公司Id",
     *   "companyName": "公司名称",
     *   "roleId": "角色Id",
     *   "roleName": "角色名称",
     *   "isAdmin": [Boolean] "是否是管理员",
     * }
     * ```
     */
    fun getUserInfo(methodCall: MethodCall): String {
        // When user_info is null the reply is an empty object, so a missing userId key means there
        // is no user data.
        val userInfo = DataCenter.getInstance().loginInfo.user_info
        return if (userInfo != null) {
            // Company and role values are read straight from the nested company and role objects
            // with no null checks, so both must be set whenever user_info is set. Because the map
            // is a HashMap, the order of keys in the JSON is not fixed.
            return gson.toJson(
                hashMapOf(
                    "userId" to userInfo.id,
                    "avatar" to userInfo.avatar,
                    "userName" to userInfo.user_name,
                    "realName" to userInfo.real_name,
                    "phone" to userInfo.phone,
                    "companyId" to userInfo.company.id,
                    "companyName" to userInfo.company.name,
                    "roleId" to userInfo.role.id,
                    "roleName" to userInfo.role.name,
                    "isAdmin" to userInfo.role.is_admin
                )
            )
        } else {
            return gson.toJson(hashMapOf<String, Any>())
        }
    }

}
