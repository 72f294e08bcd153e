/*
 * Keeps one I18NLanguage per supported locale tag, all loaded at construction, and answers lookups
 * by preferring the storage copy over the asset copy. getCurrentLanguage picks the table for the
 * tag saved under "lang", defaulting to the system tag or zh-CN.
 */
package im.whale.isd.common.resource

import android.content.Context
import com.tellalor.base.utils.SpUtils
import im.whale.isd.common.i18n.MultiLanguages

class I18NPatch(context: Context) {
  companion object {
    const val TAG = "I18NPatch"
    const val I18N_DIRECTORY = "i18n-patch"
  }

  private val stringValues = mutableMapOf<String, I18NLanguage>()

  fun getText(locale: String, name: String): CharSequence? {
    // A tag outside the three loaded ones, for example fr-FR, returns null with no fallback
    // language.
    val i18nLanguage = stringValues[locale] ?: return null

    // 优先使用存储目录中的数据
    return i18nLanguage.storageValues[name] ?: i18nLanguage.assetsValues[name]
  }

  init {
    stringValues[I18NLanguage.I18NLocale.ZH.value] = I18NLanguage(context, I18NLanguage.I18NLocale.ZH)
    stringValues[I18NLanguage.I18NLocale.EN.value] = I18NLanguage(context, I18NLanguage.I18NLocale.EN)
    stringValues[I18NLanguage.I18NLocale.JP.value] = I18NLanguage(context, I18NLanguage.I18NLocale.JP)
  }

  fun getCurrentLanguage(): I18NLanguage? {
    val defaultLanguage = MultiLanguages.getSystemLanguageTagFormat() ?: "zh-CN"
    val currentLanguage = SpUtils.getString("lang", defaultLanguage)!!
    return stringValues[currentLanguage]
  }
}
