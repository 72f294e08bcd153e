/*
 * Wraps one lazily created WebFragment behind IWebFragmentHolder and forwards navigation, config,
 * whitelist-notice and interception calls straight to it. initWebFragment is the setup step. It
 * takes a holder from WebHolderCache under the config's cachedTag, or else creates one for the
 * engine type, fills the fragment's arguments and starts loading the url. It then gives the chosen
 * holder to the fragment. The returned DefaultFragmentAction places that same fragment into an
 * activity's FragmentManager. The webHolder field links initWebFragment to addWebLoadCallback.
 */
package im.whale.isd.web.impl.web

import android.app.Activity
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import im.whale.isd.web.api.web.IWebFragmentHolder
import im.whale.isd.web.api.web.IWebShouldOverrideUrlLoading
import im.whale.isd.web.api.web.IWebUrlLoadIntercept
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.api.web.WebInitConfig
import im.whale.isd.web.api.web.callbacks.WebConfigChangedCallback
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener

class WebFragmentHolder : IWebFragmentHolder {


    companion object {
        private const val TAG = "[web-frag-h]"
    }

    /**
     * Built on first access and kept for this holder's whole life, so every forwarding method and
     * getFragment act on the same fragment instance.
     */
    private val webFragment: WebFragment by lazy {
        WebFragment()
    }

    /**
     * Null until initWebFragment runs, so a listener passed to addWebLoadCallback before then is
     * dropped without error.
     */
    private var webHolder: IWebViewHolder? = null

    override fun canGoBack(): Boolean = webFragment.canGoBack()
    override fun goBack() = webFragment.goBack()
    override fun reload() = webFragment.reload()
    override fun loadUrl(url: String?) = webFragment.loadUrl(url)

    override fun initWebFragment(
        engineType: String,
        url: String,
        config: WebInitConfig?
    ): IWebFragmentHolder.WebFragmentAction {

        // Taken before the lookup and holder creation so that ext_start_time also counts the time
        // spent creating the holder.
        val start = System.currentTimeMillis()
        // A null config or a null cachedTag skips the cache. getWebCache returns whatever is
        // stored under the tag, without the in-use check that getNotUsedWebCache makes.
        webHolder = config?.cachedTag?.let {
            WebHolderCache.getWebCache(it)
        }

        // On a cache hit the fragment's arguments stay as they are and url is never loaded, so the
        // cached holder keeps its current page.
        if (webHolder != null) {
            Log.d(
                TAG,
                "Get a cached web, tag is ${config?.cachedTag ?: "NULL"}, url is ${webHolder?.getUrl() ?: "NULL"}"
            )
        } else {
            webHolder = WebEngineImplManager.createHolder(engineType)

            val args = Bundle()
            // Every engine type except "system" is stored as "x5", so "foo" becomes "x5".
            args.putString("ext_web_engine", if (engineType == "system") "system" else "x5")
            config?.let { args.putBundle("ext_web_extras", it.toBundle()) }

            args.putLong("ext_start_time", start)
            webFragment.arguments = args
            webHolder?.loadUrl(url)
        }

        // Runs in both branches, so the fragment always gets the holder chosen above.
        webFragment.webHolder = webHolder

        return DefaultFragmentAction(webFragment)
    }

    override fun getWebHolder(): IWebViewHolder? {
        // Reads the fragment's copy, which initWebFragment set to the same holder as the field.
        return webFragment.webHolder
    }

    override fun addWebLoadCallback(callback: WebViewLoadStageListener?) {
        callback ?: return
        webHolder?.addWebLoadListener(callback)
    }

    override fun getFragment(): Fragment = webFragment

    override fun getActivity(): Activity? = webFragment.activity

    override fun setWebFragmentConfig(config: WebInitConfig?) {
        webFragment.setWebConfig(config)
    }

    override fun showLoadUrlNotInWhiteListNotice(url: String?) {
        webFragment.showLoadUrlNotInWhiteListNotice(url)
    }

    override fun hideLoadUrlNotInWhiteListNotice() {
        webFragment.hideLoadUrlNotInWhiteListNotice()
    }

    override fun setShouldInterceptUrlLoading(shouldIntercept: IWebShouldOverrideUrlLoading?) {
        webFragment.webShouldOverrideUrlLoading = shouldIntercept
    }

    override fun setCanBackStateChanged(listener: IWebFragmentHolder.OnCanBackStateChangedListener?) {
        webFragment.canGoBackChangedListener = listener
    }

    override fun setWebConfigChangedCallback(callback: WebConfigChangedCallback?) {
        webFragment.setWebConfigChangedCallback(callback)
    }

    override fun setUrlLoadIntercept(intercept: IWebUrlLoadIntercept?) {
        webFragment.setUrlLoadIntercept(intercept)
    }

    class DefaultFragmentAction(private val fragment: Fragment) :
        IWebFragmentHolder.WebFragmentAction {
        override fun addToActivity(fragmentManager: FragmentManager, containerId: Int, tag: String?) {
            // With a null tag, DEFAULT_TAG is used. If any fragment already has that tag in this
            // manager, nothing is added, so a second call with the same tag adds nothing.
            val realTag = tag ?: DEFAULT_TAG
            val existedFragment = fragmentManager.findFragmentByTag(realTag)
            if (existedFragment == null) {
                fragmentManager
                    .beginTransaction()
                    .add(containerId, fragment, realTag)
                    .commit()
            }
        }

        companion object {
            const val DEFAULT_TAG = "isd_base_web_fragment"
        }
    }

}
