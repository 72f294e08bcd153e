/*
 * Gives Flutter a page's open information as JSON text, with the page found by the uniqueId that
 * Flutter sends as the whole call argument.
 */
package im.whale.alivia.flutter.channel.impl

import android.content.Context
import com.tellalor.flutter.whale_page_router.router.PageManager
import im.whale.alivia.flutter.channel.FlutterFfiChannel
import io.flutter.plugin.common.MethodCall

/**
 * 路由channel实现
 */
class RouterMethodChannel(context: Context) : FlutterFfiChannel(context) {
    /**
     * 获取当前页面的打开信息
     *
     * @param methodCall
     * @argument uniqueId [String] page uniqueId
     *
     * @return json字符串:
     * ```
     * OpenInfo.toMap()
     * ```
     */
    fun getOpenInfo(methodCall: MethodCall): String {
        // The argument is the bare uniqueId string, not a map with a uniqueId key.
        val uniqueId = methodCall.arguments<String>()
        val page = PageManager.page(uniqueId)
        val openInfo = page?.openInfo
        // An unknown page, or a page with no open info, yields an empty JSON object.
        return if (openInfo != null) {
            gson.toJson(openInfo.toMap())
        } else {
            gson.toJson(hashMapOf<String, Any>())
        }
    }

}
