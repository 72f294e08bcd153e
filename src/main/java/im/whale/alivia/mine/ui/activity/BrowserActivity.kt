package im.whale.alivia.mine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.ActivityBrowserBinding
import im.whale.isd.common.base.BActivity
import im.whale.isd.web.WhaleWeb
import im.whale.isd.web.api.web.IWebFragmentHolder
import im.whale.isd.web.api.web.WebInitConfig

/**
 * The in-app browser: a title bar (back, title) over the web module's page for one URL (legal
 * pages, help documents, effect links). Back walks the page history first.
 */
class BrowserActivity : BActivity<ActivityBrowserBinding>() {

    private val webFragmentHolder: IWebFragmentHolder by lazy { WhaleWeb.getInstance().createFragmentHolder() }

    override fun init(savedInstanceState: Bundle?) {
        val url = URLConst.overrideHost(intent.getStringExtra(EXT_URL) ?: "")
        binding.tvTitle.text = intent.getStringExtra(EXT_TITLE) ?: ""
        binding.ivBack.setOnClickListener { onBackPressed() }
        if (savedInstanceState == null) {
            webFragmentHolder.initWebFragment(WhaleWeb.getDefaultEngine(), url, WebInitConfig.getDefault("", ""))
                .addToActivity(supportFragmentManager, R.id.web_container, null)
        }
    }

    override fun onBackPressed() {
        if (webFragmentHolder.canGoBack()) {
            webFragmentHolder.goBack()
            return
        }
        super.onBackPressed()
    }

    companion object {
        const val EXT_URL = "url"
        const val EXT_TITLE = "title"

        /** Opens url under title; nothing without an activity. */
        @JvmStatic
        fun openActivity(activity: Activity?, url: String?, title: String?) {
            activity ?: return
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra(EXT_URL, url)
            intent.putExtra(EXT_TITLE, title)
            activity.startActivity(intent)
        }
    }
}
