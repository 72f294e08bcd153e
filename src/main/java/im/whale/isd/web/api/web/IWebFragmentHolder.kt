/*
 * Wraps a web page shown in a Fragment. initWebFragment takes an engine type, a url and an
 * optional config, and returns a WebFragmentAction. Its addToActivity then places the fragment
 * into a container through a FragmentManager. Callbacks for config changes, load stages,
 * back-state changes, url loading interception and whitelist notices are set on the holder.
 * getWebHolder exposes the underlying web view holder, which may be null.
 */
package im.whale.isd.web.api.web

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import im.whale.isd.web.api.web.callbacks.WebConfigChangedCallback
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener

interface IWebFragmentHolder : IWebBaseAction, IWebUrlLoadIntercept {
    fun setWebConfigChangedCallback(configChangedCallback: WebConfigChangedCallback?)
    fun getFragment(): Fragment

    fun getActivity(): Activity?

    fun getWebHolder(): IWebViewHolder?

    fun setUrlLoadIntercept(intercept: IWebUrlLoadIntercept?)

    fun initWebFragment(
        engineType: String,
        url: String,
        config: WebInitConfig?
    ): WebFragmentAction

    fun setWebFragmentConfig(fragmentConfig: WebInitConfig?)

    fun setCanBackStateChanged(listener: OnCanBackStateChangedListener?)

    fun addWebLoadCallback(callback: WebViewLoadStageListener?)

    fun setShouldInterceptUrlLoading(shouldIntercept: IWebShouldOverrideUrlLoading?)

    fun interface OnCanBackStateChangedListener {
        fun onCanBackStateChanged(canBack: Boolean)
    }

    interface WebFragmentAction {
        /**
         * 添加web Fragment
         *
         * @param fm           fm
         * @param containerId  containerId
         * @param tagForStack tagForStack
         */
        fun addToActivity(fm: FragmentManager, containerId: Int, tagForStack: String?)
    }
}
