/*
 * Loads one locale's translation table from a JSON file named after that locale, read both from
 * the app's files directory and from bundled assets. Both maps are built eagerly when the object
 * is constructed, storage first. Each map falls back to empty when its file is missing or any step
 * throws. eval keeps only the string-to-text entries of the parsed JSON object.
 */
package im.whale.isd.common.resource

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.File
import java.util.HashMap
import kotlin.io.readBytes
import kotlin.text.Charsets

class I18NLanguage(context: Context, val locale: I18NLocale) {
  companion object {
    const val TAG = "I18NLanguage"
    /**
     * For EN this formats to i18n-patch/en-US.json, a relative path used under both filesDir and
     * assets.
     */
    const val I18N_VALUE_FILE_NAME = "i18n-patch/%s.json"
  }

  val storageValues = fromStorage(context)
  val assetsValues = fromAssets(context)

  private fun fromAssets(context: Context): HashMap<String, CharSequence> {
    return try {
      val inputStream = context.assets.open(getFileName())

      eval(inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
    } catch (e: Exception) {
      Log.e(TAG, "I18NLanguage#fromAssets: ", e)
      HashMap()
    }
  }

  private fun fromStorage(context: Context): HashMap<String, CharSequence> {
    try {
      val i18nPatchFolder = context.filesDir
      if (!i18nPatchFolder.exists() || !i18nPatchFolder.isDirectory) return HashMap()

      val i18nPatchFile = File(i18nPatchFolder, getFileName())
      if (!i18nPatchFile.exists() || !i18nPatchFile.isFile) return HashMap()

      return eval(i18nPatchFile.readBytes().toString(Charsets.UTF_8))
    } catch (e: Exception) {
      Log.e(TAG, "I18NLanguage#fromStorage: ", e)
    }

    return HashMap()
  }

  private fun eval(i18NValues: String): HashMap<String, CharSequence> {
    val hashMap = HashMap<String, CharSequence>()

    Gson().fromJson(i18NValues, Map::class.java).entries.forEach {
      val key = it.key
      val value = it.value

      // Gson turns JSON numbers into Double and nested objects into maps, and a null value fails
      // the check too, so those entries are logged and dropped.
      if (key is String && value is CharSequence) hashMap[key] = value
      else Log.e(TAG, "I18NLanguage#eval: $key, $value")
    }

    return hashMap
  }

  private fun getFileName(): String {
    return I18N_VALUE_FILE_NAME.format(locale.value)
  }

  enum class I18NLocale(val value: String) {
    ZH("zh-CN"),
    EN("en-US"),
    JP("ja-JP"),
  }
}
