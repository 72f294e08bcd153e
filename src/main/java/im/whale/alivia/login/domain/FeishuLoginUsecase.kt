/*
 * Passes third-party login calls straight to LoginEngine. getAppIdBySlug looks up an app id from a
 * slug and a type. feishuLogin, dingdingLogin, workWechatLogin and wechatLogin each forward a
 * company id and a code. getLoginEngine hands back the same injected engine for direct use. No
 * method here returns a result.
 */
package im.whale.alivia.login.domain

import im.whale.alivia.login.engine.LoginEngine

import javax.inject.Inject

class FeishuLoginUsecase @Inject constructor(
    private val loginEngine: LoginEngine
) {
    fun getLoginEngine(): LoginEngine {
        return loginEngine
    }

    /**
     * 根据企业名获取appid
     */
    fun getAppIdBySlug(slug: String, type: Int) {
        loginEngine.getAppIdBySlug(slug, type)
    }

    fun feishuLogin(companyId: String, code: String) {
        loginEngine.feishuLogin(companyId, code)
    }

    fun dingdingLogin(companyId: String, code: String) {
        loginEngine.dingdingLogin(companyId, code)
    }

    fun workWechatLogin(companyId: String, code: String) {
        loginEngine.workWechatLogin(companyId, code)
    }

    fun wechatLogin(companyId: String, code: String) {
        loginEngine.wechatLogin(companyId, code)
    }

}
