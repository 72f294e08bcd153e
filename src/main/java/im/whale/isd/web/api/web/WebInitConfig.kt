/*
 * Holds display options for a web page and moves them through a Bundle. toBundle writes every
 * property under fixed keys, with extras nested as a bundle, and fromExtras reads them back. The
 * cache tag can be set only once through setCacheTag, until removeTag clears it.
 */
package im.whale.isd.web.api.web

import android.os.Bundle

/**
 * web初始化配置
 */
class WebInitConfig {
    /**
     * Web是否可以预缓存
     */
    internal var cachedTag: String? = null

    /**
     * 是否显示加载进度
     */
    var isShowProgress: Boolean = false

    /**
     * 是否支持下拉刷新
     */
    var isSwipeRefreshEnable: Boolean = false

    /**
     * 自定义标题，会覆盖网页默认标题
     */
    var customTitle: String? = null

    /**
     * 自定义标题左侧Icon（资源）
     */
    var customIconRes: Int = 0

    /**
     * 自定义标题icon（url）
     */
    var customIconUrl: String? = null

    /**
     * getExtras hands out this same instance and putExtras merges into it, so edits made through
     * either show up in toBundle.
     */
    internal var extras: Bundle = Bundle()

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean(EXTRA_BOOL_SHOW_PROGRESS, isShowProgress)
        bundle.putBoolean(EXTRA_BOOL_SWIPE_REFRESH_ENABLE, isSwipeRefreshEnable)
        bundle.putString(EXTRA_STRING_TITLE, customTitle)
        bundle.putString(EXTRA_STRING_WEB_TAG, cachedTag)
        bundle.putInt(EXTRA_INT_TITLE_ICON_RES, customIconRes)
        bundle.putString(EXTRA_STRING_TITLE_ICON_URL, customIconUrl)
        bundle.putBundle(EXTRA_BUNDLE_EXTRAS, extras)
        return bundle
    }

    /**
     * The first non-empty tag wins. With the tag null, setCacheTag("a") stores "a", and a later
     * setCacheTag("b") is ignored. An empty or null argument never changes the tag.
     */
    fun setCacheTag(cachedTag: String?) {
        if (this.cachedTag.isNullOrEmpty()) {
            if (!cachedTag.isNullOrEmpty()) {
                this.cachedTag = cachedTag
            }
        }
    }

    fun removeTag() {
        this.cachedTag = null
    }

    /**
     * A null argument is ignored, and keys already present are overwritten by the incoming values.
     */
    fun putExtras(extras: Bundle?) {
        if (extras == null) return
        this.extras.putAll(extras)
    }

    fun getExtras(): Bundle {
        return extras
    }

    companion object {
        private const val EXTRA_BOOL_SHOW_PROGRESS = "is_show_progress"
        private const val EXTRA_BOOL_SWIPE_REFRESH_ENABLE = "is_swipe_refresh_enable"
        private const val EXTRA_STRING_WEB_TAG = "web_cached_tag"
        private const val EXTRA_STRING_TITLE = "web_custom_title"
        private const val EXTRA_INT_TITLE_ICON_RES = "web_custom_icon_res"
        private const val EXTRA_STRING_TITLE_ICON_URL = "web_custom_icon_url"
        private const val EXTRA_BUNDLE_EXTRAS = "web_cached_extras"

        /**
         * from bundle
         * @param args bundle
         * @return config
         */
        @JvmStatic
        fun fromExtras(args: Bundle?): WebInitConfig {
            if (args == null) return WebInitConfig()
            val config = WebInitConfig()
            config.isShowProgress = args.getBoolean(EXTRA_BOOL_SHOW_PROGRESS, false)
            // An absent key yields true here, although a new instance and null args both give
            // false. A bundle not made by toBundle therefore turns swipe refresh on, while a
            // toBundle round trip keeps the value because that key is always written.
            config.isSwipeRefreshEnable = args.getBoolean(EXTRA_BOOL_SWIPE_REFRESH_ENABLE, true)
            config.customTitle = args.getString(EXTRA_STRING_TITLE)
            config.customIconRes = args.getInt(EXTRA_INT_TITLE_ICON_RES, 0)
            config.customIconUrl = args.getString(EXTRA_STRING_TITLE_ICON_URL)
            config.cachedTag = args.getString(EXTRA_STRING_WEB_TAG, null)
            val extras = args.getBundle(EXTRA_BUNDLE_EXTRAS)
            // The nested bundle is assigned by reference, not copied, so later putExtras calls
            // write into the bundle held by args.
            config.extras = extras ?: Bundle()
            return config
        }

        /**
         * 默认配置
         * @return default config
         */
        @JvmStatic
        fun getDefault(title:String?, tag: String? = null): WebInitConfig {
            return WebInitConfig().apply {
                customTitle = title
                // Assigns the tag directly, skipping setCacheTag's checks, so an empty string is
                // stored as given.
                cachedTag = tag
            }
        }
    }
}
