/*
 * Answers a page's getEnvParams request. The page sends a JSON array under "keys". onAction looks
 * up each known key in app state and stores the value in a map, and getResult wraps that map as
 * the success payload. The map lives on the instance, so getResult returns what the latest
 * onAction collected and must be called after it.
 */
package im.whale.alivia.web.jsbridge

import android.content.Context
import im.whale.alivia.i18n.I18nManager
import im.whale.isd.common.DataCenter
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.web.api.jsbridge.IJsCall
import im.whale.isd.web.api.jsbridge.IJsMethod
import im.whale.isd.web.api.jsbridge.JsCallResult
import im.whale.isd.web.api.web.IWebViewHolder

class GetEnvParamsJsCall : IJsCall {

    enum class EnvKey(val key: String) {
        /**
         * 环境
         */
        AppEnv("app_env"),

        /**
         * 已选择的店铺
         */
        SelectedShopIds("selected_shop_ids"),


        /**
         * 服务区域
         */
        ServerCloud("server_cloud"),


        /**
         * 是否是私有通道
         */
        PrivateChannel("private_channel"),


        /**
         * App语言
         */
        AppLanguage("app_lang"),

        /**
         * 是否是国际版
         */
        IsI18n("is_i18n"),

    }

    /**
     * Reused across calls and cleared at the start of each onAction, so values from an earlier
     * request do not carry into the next one.
     */
    private val resultMap: MutableMap<String, Any> = mutableMapOf()
    override fun action(): String = "getEnvParams"

    override fun onAction(context: Context, web: IWebViewHolder, jsMethod: IJsMethod): Boolean {
        resultMap.clear()

        // With no data or no "keys" array the map stays empty and the result is an empty success.
        // Unknown keys are skipped, and a repeated key just overwrites its entry.
        jsMethod.data?.getAsJsonArray("keys")?.let {
            for (i in 0 until it.size()) {
                val key = it[i].asString

                when (key) {
                    EnvKey.AppEnv.key -> {
                        resultMap[key] = DataCenter.getInstance().envValue
                    }
                    EnvKey.SelectedShopIds.key -> {
                        resultMap[key] = DataCenter.getInstance().selectShopIds
                    }
                    EnvKey.ServerCloud.key -> {
                        resultMap[key] = DataCenter.getInstance().cloud
                    }
                    EnvKey.PrivateChannel.key -> {
                        resultMap[key] = DataCenter.getInstance().isPrivate()
                    }
                    EnvKey.AppLanguage.key -> {
                        // Falls back to the CHINESE name when no app language is found.
                        resultMap[key] = MultiLanguages.getAppLanguageEnum(context)?.name
                            ?: MultiLanguages.SupportLanguage.CHINESE.name
                    }

                    EnvKey.IsI18n.key -> {
                        // True when the app is not in China mode.
                        resultMap[key] = !I18nManager.isChina()
                    }

                }
            }
        }
        return true
    }

    override fun getResult(): JsCallResult {
        return JsCallResult.newSuccessInstance(resultMap)
    }
}
