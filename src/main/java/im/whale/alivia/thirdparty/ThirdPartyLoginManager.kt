/*
 * Keeps third-party login state in SpUtils under fixed keys: the platform chosen, the platform
 * that succeeded, and the app, company and corp ids. saveLoginSuccessType reads the chosen type,
 * so saveLoginType must run before it. isThirdLoginInfoAvailable needs both a success type and
 * stored ids. Strings other than the three Type values are never written by the save methods and
 * read back as null.
 */
package im.whale.alivia.thirdparty

import com.tellalor.base.utils.SpUtils
import im.whale.alivia.company.bean.rsp.GetAppIDBySlugResp
import kotlin.jvm.JvmStatic

/**
 * 第三方平台登录管理
 */
class ThirdPartyLoginManager {

    companion object {
        private const val KEY_TYPE = "third_party_login_type"
        private const val KEY_SUCCESS_TYPE = "third_party_login_success_type"
        private const val KEY_APP_ID = "third_party_login_app_id"
        private const val KEY_COMPANY_ID = "third_party_login_company_id"
        private const val KEY_CORP_ID = "third_party_login_corp_id"

        /**
         * 缓存登录的平台类型
         */
        @JvmStatic
        fun saveLoginType(type: Type?) {
            // A null type falls to else and writes nothing, so any earlier value stays.
            when (type) {
                Type.WorkWechat -> SpUtils.saveString(KEY_TYPE, type.type)
                Type.DingDing -> SpUtils.saveString(KEY_TYPE, type.type)
                Type.FeiShu -> SpUtils.saveString(KEY_TYPE, type.type)
                else -> {}
            }
        }

        /**
         * 缓存登录的平台类型
         */
        @JvmStatic
        fun saveLoginType(type: String?) {
            type ?: return
            // Only the three known strings are stored; for example "wechat" leaves the stored type
            // unchanged.
            if (type == Type.WorkWechat.type) SpUtils.saveString(KEY_TYPE, type)
            else if (type == Type.DingDing.type) SpUtils.saveString(KEY_TYPE, type)
            else if (type == Type.FeiShu.type) SpUtils.saveString(KEY_TYPE, type)
        }

        /**
         * 缓存登录成功的平台类型
         */
        @JvmStatic
        fun saveLoginSuccessType() {
            // Copies the chosen type to the success key, and returns without writing when no valid
            // type is stored.
            val type = getLoginType()?.type ?: return
            if (type == Type.WorkWechat.type) SpUtils.saveString(KEY_SUCCESS_TYPE, type)
            else if (type == Type.DingDing.type) SpUtils.saveString(KEY_SUCCESS_TYPE, type)
            else if (type == Type.FeiShu.type) SpUtils.saveString(KEY_SUCCESS_TYPE, type)
        }

        /**
         * 获取登录成功的类型
         */
        @JvmStatic
        fun getSuccessLoginType(): Type? {
            // A missing or unknown string maps to null.
            val type = SpUtils.getString(KEY_SUCCESS_TYPE)
            return when {
                type == Type.WorkWechat.type -> Type.WorkWechat
                type == Type.DingDing.type -> Type.DingDing
                type == Type.FeiShu.type -> Type.FeiShu
                else -> null
            }
        }

        /**
         * 获取登录的平台类型
         */
        @JvmStatic
        fun getLoginType(): Type? {
            val type = SpUtils.getString(KEY_TYPE)
            return when {
                type == Type.WorkWechat.type -> Type.WorkWechat
                type == Type.DingDing.type -> Type.DingDing
                type == Type.FeiShu.type -> Type.FeiShu
                else -> null
            }
        }

        /**
         * 判断当前第三方登录是否可用
         */
        @JvmStatic
        fun isThirdLoginInfoAvailable(): Boolean {
            // True only when a platform has succeeded and both the app id and company id are
            // stored.
            return getSuccessLoginType() != null && getLoginInfo() != null
        }

        /**
         * 缓存应用登录的信息
         */
        @JvmStatic
        fun saveLoginInfo(appInfo: GetAppIDBySlugResp?) {
            appInfo ?: return
            SpUtils.saveString(KEY_APP_ID, appInfo.app_id)
            SpUtils.saveString(KEY_COMPANY_ID, appInfo.company_id)
            SpUtils.saveString(KEY_CORP_ID, appInfo.corp_id)
        }

        @JvmStatic
        fun getLoginInfo(): GetAppIDBySlugResp? {
            val appId = SpUtils.getString(KEY_APP_ID)
            val companyId = SpUtils.getString(KEY_COMPANY_ID)
            val corpId = SpUtils.getString(KEY_CORP_ID)
            // The corp id may be empty: only the app id and company id are required, so ("a", "b",
            // "") still yields an object.
            if (!appId.isNullOrEmpty() && !companyId.isNullOrEmpty()) {
                return GetAppIDBySlugResp(appId, companyId, corpId)
            }
            return null
        }

        @JvmStatic
        fun clearLoginInfo() {
            // The chosen and success types stay stored, so availability turns false only through
            // the missing ids.
            SpUtils.remove(KEY_APP_ID)
            SpUtils.remove(KEY_COMPANY_ID)
            SpUtils.remove(KEY_CORP_ID)
        }
    }

    /**
     * These strings are the persisted values, and changing one makes earlier saved data read back
     * as null.
     */
    enum class Type(val type: String) {
        WorkWechat("work_wechat"),
        DingDing("dingding"),
        FeiShu("feishu")
    }

}
