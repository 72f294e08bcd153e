/*
 * Shows an idea note as a web page, loaded in an embedded web fragment from the "link" intent
 * extra, with a share dialog on top. init saves login cookies before the fragment is created, so
 * the first page load already carries the token. The toolbar back button and the system back key
 * both walk back through web history before the activity finishes. URLs that the white list flags
 * are stopped, and a notice is shown instead. Share actions pass the note id or link to the view
 * model.
 */
package im.whale.alivia.idea.ui

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.tellalor.flutter.whale_page_router.router.OpenInfo
import im.whale.alivia.R
import im.whale.alivia.common.router.interceptor.WebWhiteList
import im.whale.alivia.databinding.ActivityIdeaNoteBinding
import im.whale.alivia.idea.ui.dialog.ShareIdeaNoteDialog
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.track.WhalePage
import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.web.IWebFragmentHolder
import im.whale.isd.web.api.web.IWebShouldOverrideUrlLoading
import im.whale.isd.web.api.web.IWebUrlLoadIntercept
import im.whale.isd.web.api.web.IWebViewHolder
import im.whale.isd.web.api.web.WebInitConfig
import im.whale.isd.web.api.web.callbacks.WebViewLoadStageListener

/**
 * 展示 Idea 笔记，可支持分享等
 */
@WhalePage(pageName = "idea_note_detail")
class IdeaNoteActivity : BActivity<ActivityIdeaNoteBinding>() {

    internal val viewModel:IdeaNoteViewModel by viewModels()

    /**
     * The holder is created lazily on first use, which is initWebFragment during init.
     */
    private val webFragmentHolder: IWebFragmentHolder by lazy { WhaleWeb.getInstance().createFragmentHolder() }

    companion object {
        private const val EXT_TITLE = "title"
        private const val EXT_DESC = "desc"
        private const val EXT_LINK = "link"
        private const val EXT_ID = "id"
    }


    override fun init(savedInstanceState: Bundle?) {
        // Cookies must be saved before initWebFragment starts loading the URL, or the first
        // request would go out without them.
        initWebCookies()
        initWebFragment()
        // This has the same behaviour as onBackPressed: it goes back in web history while
        // possible, then closes the activity.
        binding.ivBack.setOnClickListener {
            if (webFragmentHolder.canGoBack()) {
                webFragmentHolder.goBack()
            } else {
                finish()
            }
        }
        // Missing extras become empty strings, so the share actions always receive non-null
        // values.
        val id = intent.getStringExtra(EXT_ID) ?: ""
        val link = intent.getStringExtra(EXT_LINK) ?: ""
        binding.ivShare.setOnClickListener {
            // Each tap on share creates and shows a new dialog instance.
            var dialog = ShareIdeaNoteDialog(object : ShareIdeaNoteDialog.OperationListener {
                override fun onQuickRelease() {
                    viewModel.performQuickRelease(this@IdeaNoteActivity,id)
                }
                override fun onCopyLink() {
                    viewModel.copyLink(this@IdeaNoteActivity,link)
                }
                override fun onCopyText() {
                    viewModel.copyText(this@IdeaNoteActivity,id)
                }
                override fun onMore() {
                    viewModel.systemShare(this@IdeaNoteActivity,link)
                }
                override fun onGeneratePoster() {
                }
            })
            dialog.show(supportFragmentManager,"ShareIdeaNoteDialog")
        }
    }



    override fun onBackPressed() {
        if (webFragmentHolder.canGoBack()) {
            webFragmentHolder.goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * Router results are only logged and change nothing here.
     */
    override fun onResult(openInfo: OpenInfo?, name: String?, info: Map<Any?, Any?>?) {
        Log.i("H5", "Router:: onResult=$name")
    }

    /**
     * 需要的下登陆态token
     */
    private fun initWebCookies() {
        // The same token is written under three cookie names, and the environment value is sent in
        // a fourth cookie.
        WhaleWeb.saveCookies(
            ".notes-host.example", listOf(
                "_t_v2=${DataCenter.getInstance().getToken()}",
                "_t_v2_LOCAL=${DataCenter.getInstance().getToken()}",
                "_t_v2_DEV=${DataCenter.getInstance().getToken()}",
                "_app_env=${DataCenter.getInstance().getEnvValue()}"
            )
        )
    }


    private fun initWebFragment() {
        // The page URL comes from the same "link" extra that the copy and share actions use, and
        // is empty if that extra is missing.
        val url = intent.getStringExtra(EXT_LINK) ?: ""
        val engine = WhaleWeb.getDefaultEngine()
        val config = WebInitConfig.getDefault("", "")
        // The fragment is added into the isd_web_fragment_container view of this activity.
        webFragmentHolder.initWebFragment(engine, url, config)
            .addToActivity(supportFragmentManager, R.id.isd_web_fragment_container, null)
        webFragmentHolder.addWebLoadCallback(object : WebViewLoadStageListener() {
            override fun onWebVisitedHistoryUpdate(
                web: IWebViewHolder,
                url: String?,
                isReload: Boolean
            ) {
                Log.i("H5", "onWebVisitedHistoryUpdate: $url")
            }
            override fun onWebTitleGet(web: IWebViewHolder, title: String) {
                Log.i("H5", "onWebTitleGet: $title")
            }
        })
        webFragmentHolder.setShouldInterceptUrlLoading(object : IWebShouldOverrideUrlLoading {
            // When interceptURL returns true, the notice is shown and true is returned so the web
            // view does not load the URL. Returning false lets the load go ahead.
            override fun shouldOverrideUrlLoading(web: IWebViewHolder, url: String?): Boolean? {
                if (WebWhiteList.getInstance().interceptURL(url)) {
                    webFragmentHolder.showLoadUrlNotInWhiteListNotice(url)
                    return true
                }
                return false
            }
        })
        // Show and hide requests for the white-list notice are passed back to the holder's own
        // notice methods.
        webFragmentHolder.setUrlLoadIntercept(object : IWebUrlLoadIntercept {
            override fun showLoadUrlNotInWhiteListNotice(url: String?) {
                webFragmentHolder.showLoadUrlNotInWhiteListNotice(url)
            }
            override fun hideLoadUrlNotInWhiteListNotice() {
                webFragmentHolder.hideLoadUrlNotInWhiteListNotice()
            }
        })
    }
}
