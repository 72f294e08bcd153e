package im.whale.isd.common.i18n

import android.content.Context
import java.util.Locale

/**
 * Where MultiLanguages keeps the chosen app language (prefs file "language_config"). With none
 * chosen the app follows the system language.
 */
object LanguageConfig {
    private const val PREFS = "language_config"
    private const val KEY_TAG = "language_tag"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun isSystemLanguage(context: Context): Boolean = !prefs(context).contains(KEY_TAG)

    /** The chosen language, else the system language, else the language the resources use now. */
    @JvmStatic
    fun getAppLanguage(context: Context): Locale {
        prefs(context).getString(KEY_TAG, null)?.let { return Locale.forLanguageTag(it) }
        return MultiLanguages.getSystemLanguage() ?: MultiLanguages.getLocale(context) ?: Locale.getDefault()
    }

    @JvmStatic
    fun setAppLanguage(context: Context, locale: Locale) {
        prefs(context).edit().putString(KEY_TAG, locale.toLanguageTag()).apply()
    }

    @JvmStatic
    fun clearLanguage(context: Context) {
        prefs(context).edit().remove(KEY_TAG).apply()
    }
}
