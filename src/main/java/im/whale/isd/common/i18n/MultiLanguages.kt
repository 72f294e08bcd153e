/*
 * Keeps the app's UI language in line with a stored "lang" preference and with the system locale.
 * init registers a configuration observer and reads the preference. With no preference, it derives
 * a locale from the system language and saves its key. Otherwise it pushes the preferred locale
 * into the application resources. In-app switches go through setAppLanguage, which records the
 * locale via LanguageConfig, rewrites the resources' configuration, updates the JVM default locale
 * and notifies the single companion-held listener. The activity lifecycle callback and the
 * observer re-impose the app language whenever an activity is created or resumed, or the
 * configuration changes.
 */
package im.whale.isd.common.i18n

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.TextUtils
import com.tellalor.base.utils.SpUtils
import com.tellalor.base.utils.ToastUtil
import im.whale.isd.common.R
import java.util.Locale

/**
 * 多语言控制器
 *
 */
class MultiLanguages {

    /**
     * getLanguageEnum maps a language tag to one of these constants, or to null when the tag
     * matches none of them.
     */
    enum class SupportLanguage {
        CHINESE, ENGLISH, JAPANESE
    }

    companion object {
        /**
         * Only one listener is held: setting a new one replaces the previous, and null stops
         * callbacks from both setAppLanguage and the observer.
         */
        private var languageChangeListener: OnLanguageChangeListener? = null

        /**
         * 语言变化监听者
         */
        private val languageChangeObserver by lazy {
            // Created on first use by init or getSystemLanguage, and its constructor captures the
            // system locale at that moment.
            LanguageChangeObserver()
        }

        /**
         * Only the three stored keys are recognised, and any other non-null string falls back to
         * Chinese, e.g. "fr-FR" gives Locale.CHINESE.
         */
        @JvmStatic
        fun getLocaleByLang(localStr: String?): Locale? {
            if (localStr == null) {
                return null
            }
            return when (localStr) {
                KEY_EN_US -> {
                    Locale.ENGLISH
                }
                KEY_JA_JP -> {
                    Locale.JAPANESE
                }
                KEY_ZH_CN -> {
                    Locale.CHINESE
                }
                else -> {
                    Locale.CHINESE
                }
            }
        }

        /**
         * 获取初始化语言, 跟随系统
         */
        @JvmStatic
        fun getDefaultLocalBySystemLocale(app: Application): Locale {
            // Falls back to Chinese when the observer holds no system locale. Only the language
            // code is compared, so zh-TW (code "zh") gives CHINESE, ja-JP gives JAPANESE and fr-FR
            // gives ENGLISH.
            val systemLanguage = getSystemLanguage() ?: return Locale.CHINESE
            return when {
                systemLanguage.language == Locale.CHINESE.language || systemLanguage.language == Locale.TRADITIONAL_CHINESE.language -> {
                    Locale.CHINESE
                }
                systemLanguage.language == Locale.JAPANESE.language -> {
                    Locale.JAPANESE
                }
                else -> {
                    Locale.ENGLISH
                }
            }
        }

        /**
         * Does nothing if locale or activity is null, or if setAppLanguage returns false because
         * the resources already use that locale. On success it shows a toast, relaunches the
         * target with a fade and finishes the current activity.
         */
        @JvmStatic
        fun setAppLanguagesAndRestartApp(locale: Locale?, activity: Activity?, targetActivityCls: Class<out Activity?>) {
            locale ?: return
            activity ?: return
            //修改语言
            if (MultiLanguages.setAppLanguage(activity, locale)) {
                ToastUtil.toastMsg(R.string.i18n_language_change_success)
                //重新启动目标页面
                val `in` = Intent(activity, targetActivityCls)
                // NEW_TASK with CLEAR_TASK discards the existing back stack, so no screen built
                // with the old language's resources survives.
                `in`.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(`in`)
                activity.overridePendingTransition(
                    R.anim.activity_alpha_in,
                    R.anim.activity_alpha_out
                )
                activity.finish()
            }
        }

        /**
         * 初始化, 初始化时读取偏好语言设置
         */
        @JvmStatic
        fun init(app: Application) {
            // Registration comes first, so the observer's application field is set before any
            // configuration callback can reach it.
            languageChangeObserver.register(app)

            // Holds one of the KEY_ values; null or empty means no preference has been chosen yet.
            var preferLanguage = SpUtils.getString("lang")
            if (preferLanguage.isNullOrEmpty()) {
                val defaultLang = getDefaultLocalBySystemLocale(app)
                // If the resources already use this locale, setAppLanguage returns false and
                // leaves resources untouched, yet the key below is still saved.
                MultiLanguages.setAppLanguage(app, defaultLang)
                // getDefaultLocalBySystemLocale only returns these three constants, so exactly one
                // branch always saves a key.
                when (defaultLang) {
                    Locale.CHINESE -> {
                        SpUtils.saveString("lang", KEY_ZH_CN)
                    }
                    Locale.ENGLISH -> {
                        SpUtils.saveString("lang", KEY_EN_US)
                    }
                    Locale.JAPANESE -> {
                        SpUtils.saveString("lang", KEY_JA_JP)
                    }
                }
            } else {
                // An unrecognised stored value resolves to Chinese here.
                val preferLanguageLocale = getLocaleByLang(preferLanguage)
                val currentLanguageLocale = getAppLanguage(app)
                // Compares against the locale LanguageConfig holds, not against the resources, and
                // only rewrites resources when the two differ.
                if (currentLanguageLocale != preferLanguageLocale) {
                    //如果偏好语言不等于当前语言，更新资源语言
                    MultiLanguages.updateLanguages(app.resources, preferLanguageLocale)
                }
                // Runs whether or not resources were updated, so the JVM default locale follows
                // the application's resource configuration.
                MultiLanguages.setDefaultLocale(app)
            }
        }

        /**
         * Reads the app language, not the system one. A null context returns a fixed label without
         * touching resources, and any unlisted language shows the simplified Chinese label.
         */
        @JvmStatic
        fun getSystemLanguageName(context: Context?): String {
            if (context == null) {
                return "简体中文"
            }
            val currentLanguage = getAppLanguage(context)?.language
            return if (currentLanguage == Locale.CHINESE.language) {
                context.resources.getString(R.string.login_simplified_chinese)
            } else if (currentLanguage == Locale.ENGLISH.language) {
                context.resources.getString(R.string.login_language_english)
            } else if (currentLanguage == Locale.JAPANESE.language) {
                context.resources.getString(R.string.login_language_japanese)
            } else {
                context.resources.getString(R.string.login_simplified_chinese)
            }
        }

        /**
         * 是否是跟随系统语言
         */
        @JvmStatic
        fun isSystemLanguage(app: Application): Boolean {
            return LanguageConfig.isSystemLanguage(app)
        }

        /**
         * Returns the context unchanged when its locale is unknown or already matches the app
         * language. Otherwise attachLanguages rewrites that context's own resources in place and
         * returns the same object.
         */
        @JvmStatic
        fun attach(context: Context?): Context? {
            if (context == null) {
                return null
            }
            val currentLocale = getLocale(context) ?: return context
            if (currentLocale != LanguageConfig.getAppLanguage(context)) {
                return attachLanguages(context, LanguageConfig.getAppLanguage(context))
            }
            return context
        }

        /**
         * 注册 Activity 生命周期
         */
        @JvmStatic
        fun registerActivityLifecycleCallbacks(app: Application) {
            app.registerActivityLifecycleCallbacks(LanguageActivityLifecycleCallback())
        }


        /**
         * 设置语言变化监听器
         */
        @JvmStatic
        fun setOnLanguageChangeListener(listener: OnLanguageChangeListener?) {
            languageChangeListener = listener
        }

        /**
         * 更新 App 语言,偏好语言会生效
         */
        fun setAppLanguage(context: Context, newLocale: Locale?): Boolean {
            // LanguageConfig is updated before the comparison, so the choice is recorded even when
            // the method returns false for an unchanged locale.
            newLocale ?: return false
            LanguageConfig.setAppLanguage(context, newLocale)
            val oldLocale = getLocale(context) ?: return false
            if (oldLocale == newLocale) {
                return false
            }
            // Both the given context's resources and, for a non-Application context, the
            // application's resources are rewritten, so lookups through either see the new
            // language.
            MultiLanguages.updateLanguages(context.resources, newLocale)
            if (context !is Application) {
                MultiLanguages.updateLanguages(context.applicationContext.resources, newLocale)
            }
            MultiLanguages.setDefaultLocale(context)
            // The listener receives the locale the resources had before the change and the
            // requested one.
            if (languageChangeListener != null) {
                languageChangeListener!!.onAppLocaleChange(oldLocale, newLocale)
            }
            return true
        }

        /**
         * 更新 App 语言
         */
        @JvmStatic
        fun updateAppLanguage(context: Context?) {
            // Writes only when the resources' locale differs from the app language; a null app
            // language is ignored inside updateLanguages.
            context ?: return
            val resources = context.resources
            val configuration = resources.configuration
            val currentLocale = getLocale(configuration) ?: return
            val appLocale = getAppLanguage(context)
            if (currentLocale == appLocale) return
            updateLanguages(resources, appLocale)
        }

        /**
         * 获取 App 语言
         */
        fun getAppLanguage(context: Context?): Locale? {
            if (context == null) {
                return null
            }
            return LanguageConfig.getAppLanguage(context)
        }

        /**
         * 获取指定语言 [Resources]
         */
        @JvmStatic
        fun getLanguageResources(context: Context, locale: Locale?): Resources? {
            locale ?: return null
            // A blank Configuration overrides only the locale on top of the context's own
            // configuration. The context's resources stay untouched, and a separate Resources is
            // returned.
            val appConfig = Configuration()
            setLocale(appConfig, locale)
            val configurationContext = context.createConfigurationContext(appConfig)
            return configurationContext.resources
        }

        @JvmStatic
        fun updateConfigurationChanged(context: Context, newConfig: Configuration?) {
            // Copies the incoming system configuration, then forces the app language onto it, so a
            // system locale change does not switch the UI by itself.
            val appConfig = Configuration(newConfig)
            setLocale(appConfig, LanguageConfig.getAppLanguage(context))
            val resources = context.resources
            resources.updateConfiguration(appConfig, resources.displayMetrics)
        }

        /**
         * 重新设置语言
         */
        @JvmStatic
        fun updateLanguages(resources: Resources, locale: Locale?) {
            // 非空判断
            locale ?: return
            // Mutates the Configuration object the resources expose, then pushes it back through
            // updateConfiguration.
            val configuration = resources.configuration
            setLocale(configuration, locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }

        /**
         * 将语言信息附加给 [Context]
         */
        @JvmStatic
        fun attachLanguages(context: Context, locale: Locale?): Context {
            // 非空判断
            locale ?: return context
            val resources = context.resources
            // Works on a copy, and the change reaches the context only through updateConfiguration
            // below.
            val configuration = Configuration(resources.configuration)
            setLocale(configuration, locale)
            context.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return context
        }

        /**
         * 设置默认语言
         */
        @JvmStatic
        fun setDefaultLocale(context: Context) {
            val config = context.resources.configuration
            // From API 24 the whole locale list becomes the default, which also sets
            // Locale.getDefault to its first entry; earlier versions set only the single Locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.setDefault(config.locales)
            } else {
                Locale.setDefault(config.locale)
            }
        }

        /**
         * 重置系统App默认语言
         */
        @JvmStatic
        fun resetDefaultLanguage(context: Context) {
            val dm = context.resources.displayMetrics //获取屏幕信息
            val config = context.resources.configuration //获取设置信息


            val preferLanguage = SpUtils.getString("lang")

            // Uses the stored preference when present; otherwise it keeps the locale the resources
            // already carry.
            var locale: Locale? = null
            if (TextUtils.isEmpty(preferLanguage)) {
                locale = getLocale(context)
            } else {
                locale = getLocaleByLang(preferLanguage)
            }

            if (config.locale !== locale) {
                config.locale = locale
                context.resources.updateConfiguration(config, dm)
            }
        }

        /**
         * 设置语言，适配 Android 7.0
         */
        @JvmStatic
        fun setLocale(config: Configuration, locale: Locale?) {
            locale ?: return
            // On API 24+ the list holds just this one locale, replacing any other locales in the
            // configuration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(LocaleList(locale))
            } else {
                config.setLocale(locale)
            }
        }

        /**
         * 获取语言，适配 Android 7.0
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getLocale(context: Context?): Locale? {
            if (context == null) {
                return null
            }
            val config = context.resources.configuration
            return getLocale(config)
        }

        /**
         * Each pattern checks only the language prefix, since (.*) absorbs the rest under
         * matches(): "zh", "zh-CN" and "zh-Hant-TW" all match REG_ZH_CN.
         */
        private val REG_ZH_CN = "^zh(.*)"
        private val REG_JA_JP = "^ja(.*)"
        private val REG_EN_US = "^en(.*)"
        /**
         * Values stored under the "lang" preference; getLocaleByLang recognises only these three.
         */
        private val KEY_ZH_CN = "zh-CN"
        private val KEY_JA_JP = "ja-JP"
        private val KEY_EN_US = "en-US"

        @JvmStatic
        fun getLanguageEnum(languageTag: String?): SupportLanguage? {
            if (languageTag == null) {
                return null
            }
            val languageEnum: SupportLanguage?
            if (languageTag.matches(REG_ZH_CN.toRegex())) { //中文
                languageEnum = SupportLanguage.CHINESE
            } else if (languageTag.matches(REG_JA_JP.toRegex())) { //日文
                languageEnum = SupportLanguage.JAPANESE
            } else if (languageTag.matches(REG_EN_US.toRegex())) { //英文
                languageEnum = SupportLanguage.ENGLISH
            } else {
                languageEnum = null
            }
            return languageEnum

        }

        @JvmStatic
        fun getAppLanguageEnum(context: Context?): SupportLanguage? {
            if (context == null) {
                return null
            }
            // Locale.CHINESE gives the tag "zh", which maps to CHINESE.
            val appLanguage = getAppLanguage(context)?.toLanguageTag()


            return getLanguageEnum(appLanguage)
        }

        @JvmStatic
        fun getSystemLanguageTagFormat(): String {
            return KEY_ZH_CN
        }

        /**
         * 获取系统语言
         */
        @JvmStatic
        fun getSystemLanguage(): Locale? {
            // The first call here creates the observer, which reads the system locale at that
            // point.
            return languageChangeObserver.systemLanguage
        }

        /**
         * 获取语言，适配 Android 7.0
         */
        private fun getLocale(config: Configuration): Locale? {
            // On API 24+ the first entry of the locale list is taken as the current locale.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.locales[0]
            } else {
                config.locale
            }
        }
    }

    /**
     * 多语言变化观察者
     */
    class LanguageChangeObserver : ComponentCallbacks {
        // 记录最新的系统语言
        @Volatile
        var systemLanguage: Locale? = null
            private set

        /**
         * Set in register, and onConfigurationChanged reads it, so callbacks can only work after
         * register has run.
         */
        private lateinit var application: Application

        init {
            // Resources.getSystem carries the device configuration, unaffected by the app's own
            // locale overrides.
            val config = Resources.getSystem().configuration
            systemLanguage =
                getLocale(config)
        }

        fun register(app: Application) {
            this.application = app;
            app.registerComponentCallbacks(this)
        }

        fun unregister(app: Application) {
            app.unregisterComponentCallbacks(this)
        }

        /**
         * updateConfigurationChanged runs before the equality check, so every configuration change
         * re-applies the app language to the application resources. Only a real system language
         * change updates systemLanguage, may clear LanguageConfig and notifies the listener.
         */
        override fun onConfigurationChanged(newConfig: Configuration) {
            val newSystemLanguage =
                getLocale(newConfig) ?: return
            val oldSystemLanguage = systemLanguage
            updateConfigurationChanged(application, newConfig)
            if (newSystemLanguage == oldSystemLanguage) {
                return
            }
            systemLanguage = newSystemLanguage
            // 判断是否跟随系统语言
            if (LanguageConfig.isSystemLanguage(application)) {
                // 回归系统默认语言
                LanguageConfig.clearLanguage(application)
            }
            // The old value may be null if the constructor found no system locale.
            languageChangeListener?.onSystemLocaleChange(oldSystemLanguage, newSystemLanguage)
        }

        override fun onLowMemory() {
        }
    }

    class LanguageActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {
        /**
         * Runs on the activity and then on the application, since each holds its own Resources
         * that can drift from the app language.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            MultiLanguages.updateAppLanguage(activity)
            // 二次矫正语言
            MultiLanguages.updateAppLanguage(activity.application)
        }

        override fun onActivityStarted(activity: Activity) {

        }

        /**
         * Repeating on resume lets an activity left in the back stack pick up a language changed
         * elsewhere.
         */
        override fun onActivityResumed(activity: Activity) {
            MultiLanguages.updateAppLanguage(activity)
            // 二次矫正语言
            MultiLanguages.updateAppLanguage(activity.application)
        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }
    }
}
