package im.whale.isd.common.i18n

import java.util.Locale

/**
 * App callbacks fire only on real in-app changes; system callbacks fire only when the system
 * language differs.
 */
interface OnLanguageChangeListener {
    /**
     * 应用内切换语言时回调
     * @param oldLocale 更新前的locale
     * @param newLocale 当前locale
     */
    fun onAppLocaleChange(oldLocale: Locale?, newLocale: Locale?)

    /**
     * 系统语言切换时回调
     * @param oldLocale 更新前的系统locale
     * @param newLocale 当前系统locale
     */
    fun onSystemLocaleChange(oldLocale: Locale?, newLocale: Locale?)
}
