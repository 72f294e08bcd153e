/*
 * Holds a process-wide map from string tag to web holder, with every read and write serialized on
 * one lock. Adding refuses new entries once the count reaches WhaleWeb.maxHolderCacheSize and
 * never evicts anything. Removing and clearing call removeTag on each holder's config before
 * dropping it. Of the two lookups, getNotUsedWebCache hides holders that report isWebInUse, while
 * getWebCache does not.
 */
package im.whale.isd.web.impl.web

import android.util.Log

import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.web.IWebViewHolder

object WebHolderCache {

    private const val TAG = "[web-holder-c]"

    private val webHolderCache = mutableMapOf<String, IWebViewHolder>()
    private val LOCKER = Any()

    fun addWebCache(key: String, webHolder: IWebViewHolder):Boolean {
        synchronized(LOCKER) {
            // The size check comes before any key lookup. With a limit of 2 and 2 entries, even
            // replacing an existing key returns false.
            return if (webHolderCache.size >= WhaleWeb.maxHolderCacheSize) {
                false
            } else {
                webHolderCache[key] = webHolder
                Log.d(TAG, "cache object count: ${webHolderCache.size}")

                true
            }
        }
    }

    fun getNotUsedWebCache(key: String?): IWebViewHolder? {
        key ?: return null
        synchronized(LOCKER) {
            val holder: IWebViewHolder? = webHolderCache[key]
            if (holder != null) {
                Log.d(TAG, "Get a cached web holder")
            }
            // An in-use holder stays in the map. The caller just gets null, the same as when the
            // key is missing.
            if (holder != null && holder.isWebInUse()) {
                Log.d(TAG, "Cached web holder is in use")
                return null
            }
            return holder
        }

    }

    fun getWebCache(key: String?): IWebViewHolder? {
        key ?: return null
        synchronized(LOCKER) {
            return webHolderCache[key]
        }
    }

    fun removeWebCache(key: String) {
        synchronized(LOCKER) {
            if (webHolderCache.containsKey(key)) {
                // The config's tag is removed while the holder is still mapped, and only then is
                // the entry deleted.
                webHolderCache[key]?.getWebConfig()?.removeTag()
                webHolderCache.remove(key)
            }
        }
    }

    fun clear() {
        synchronized(LOCKER) {
            for ((_, value) in webHolderCache) {
                value.getWebConfig()?.removeTag()
            }
            webHolderCache.clear()
        }
    }

    fun getSize(): Int {
        synchronized(LOCKER) {
            return webHolderCache.size
        }
    }


}
