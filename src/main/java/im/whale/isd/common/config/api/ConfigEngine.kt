/*
 * Sends config-list requests and turns each result into a caller callback, an app event or a log
 * line. getConfigList enqueues a call on the API built by create, parses the string body into
 * ConfigListResp, and calls back only when both the HTTP status and the body report success. Every
 * other outcome is only logged. The two overridden response hooks handle results tagged
 * BUSINESS_CONFIG_LIST and send success or failure events instead of using a callback.
 */
package im.whale.isd.common.config.api

import android.util.Log
import com.tellalor.XApp
import com.tellalor.framework.engine.XEngine
import im.whale.isd.common.EventConst
import im.whale.isd.common.http.BEngine
import im.whale.isd.common.http.HttpCodeDeal
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.utils.XLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfigEngine : BEngine() {

    companion object {

        fun getInstance(): ConfigEngine {
            // The shared instance is cast to ConfigEngine, so whatever shareInstance returns for
            // this class must be that type.
            return XEngine.shareInstance(ConfigEngine::class.java) as ConfigEngine
        }

        // 获取配置列表/更新
        const val BUSINESS_CONFIG_LIST = 140001
    }

    fun getConfigList(req: ConfigListReq, callback: (ConfigListResp) -> Unit) {
        // The callback runs only on full success, so callers get no signal when a request fails.
        create(ConfigCenterApi::class.java).getConfigList(req).enqueue(
            object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    if (!response.isSuccessful) {
                        Log.e("ConfigCenter", "getConfigList failed, code: ${response.code()}, msg: ${response.message()}")
                    } else {
                        val body = RestResponse.getData(response.body(), ConfigListResp::class.java)
                            ?: return
                        // HTTP success alone is not enough: the body's own isSuccess flag must
                        // also be true.
                        if (body.isSuccess) {
                            callback(body)
                        } else {
                            Log.e("ConfigCenter", "getConfigList failed, code: ${body.errno}, msg: ${body.errmsg}")
                        }
                    }
                }

                // Network or conversion errors are only logged here, and the callback is never
                // invoked.
                override fun onFailure(call: Call<String>, t: Throwable) {
                    Log.e("ConfigCenter", "getConfigList failed, msg: ${t.message}")
                }
            }
        )
    }

    public override fun onHttpSuccessResponse(
        content: RestResponse?,
        httpCode: Int,
        uniqueId: Long,
        businessId: Int,
        requestVar: Any?,
        cacheKey: String?,
        response: Response<String>?
    ) {
        XLog.d(
            "onHttpSuccessResponse: " + httpCode + ", " + content?.rawString + ", " + businessId
        )
        // Other business IDs are only logged and then fall through without any event.
        when (businessId) {
            BUSINESS_CONFIG_LIST -> {
                // Null or unsuccessful content sends the failure event with no payload, unlike
                // onHttpUnSuccessResponse, which attaches a localized message.
                if (content != null && content.isSuccess) {
                    // 配置更新事件
                    XApp.sendEvent(
                        EventConst.EVENT_GET_CONFIG_LIST_OK,
                        RestResponse.getData(content.rawString, ConfigListResp::class.java)
                    )
                } else {
                    // 配置更新失败事件
                    XApp.sendEvent(EventConst.EVENT_GET_CONFIG_LIST_FAIL)
                }
            }
        }
    }

    /**
     * 错误回调
     */
    public override fun onHttpUnSuccessResponse(
        content: String?,
        httpCode: Int,
        uniqueId: Long,
        businessId: Int,
        requestVar: Any?,
        cacheKey: String?
    ): Boolean {
        XLog.d("onHttpUnSuccessResponse: " + httpCode + ", " + content + ", " + businessId)
        when (businessId) {
            // The message is built from the HTTP code and the app's current language.
            BUSINESS_CONFIG_LIST -> {
                // 完成【失败】事件
                XApp.sendEvent(
                    EventConst.EVENT_GET_CONFIG_LIST_FAIL,
                    HttpCodeDeal.getMsg(httpCode, MultiLanguages.getAppLanguageEnum(XApp.self()))
                )
            }
        }

        // The event is sent first, then the base class decides the Boolean result.
        return super.onHttpUnSuccessResponse(
            content,
            httpCode,
            uniqueId,
            businessId,
            requestVar,
            cacheKey
        )
    }
}
