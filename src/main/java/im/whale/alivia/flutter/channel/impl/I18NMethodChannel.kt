/*
 * Answers Flutter calls for language data with JSON text: one method sends the current language's
 * string map under a json key, the other sends the app language code and an isChina flag.
 */
package im.whale.alivia.flutter.channel.impl

import android.content.Context
import im.whale.alivia.flutter.channel.FlutterFfiChannel
import im.whale.alivia.i18n.I18nManager
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.resource.I18NPatch
import io.flutter.plugin.common.MethodCall

/**
 * 国际化channel
 */
class I18NMethodChannel(context: Context) : FlutterFfiChannel(context) {

    /**
     * 获取多语言json
     */
    fun getMultiLangSourceJson(methodCall: MethodCall): String {
        val patch = I18NPatch(context)
        val languageZip = patch.getCurrentLanguage()
        if (null == languageZip) {
            // With no current language, Flutter still gets an object whose json key holds an empty
            // map, so the result shape stays the same.
            return gson.toJson(hashMapOf("json" to emptyMap<String, Any>()))
        }
        // Stored values win over the bundled asset values; the asset map is used only when the
        // stored map has 0 entries.
        val map =
            if (languageZip.storageValues.isEmpty()) languageZip.assetsValues else languageZip.storageValues
        return gson.toJson(hashMapOf<String, Any>("json" to map))
    }

    fun getAppLanguage(methodCall: MethodCall): String {
        val language = MultiLanguages.getAppLanguage(context)

        val bean = hashMapOf(
            "language" to language?.language,
            "isChina" to I18nManager.isChina()
        )
        return gson.toJson(bean)

    }
}
