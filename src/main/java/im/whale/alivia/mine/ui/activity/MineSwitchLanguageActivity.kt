/*
 * Shows three language rows with a check icon on the active one and, when a different row is
 * tapped, asks for confirmation in a dialog. Confirming saves the chosen tag under the "lang"
 * preference and restarts the app at SplashActivity in the matching locale. The active language is
 * the saved preference, or the system tag when nothing is saved, or "zh-CN" when the system tag is
 * null. initUI must fill currentLanguage before the row listeners compare against it, and the
 * dialog is built once and then reused.
 */
package im.whale.alivia.mine.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityMineSwitchLanguageBinding
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.alivia.splash.ui.activity.SplashActivity
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.widget.dialog.CommonDialog

class MineSwitchLanguageActivity : BaseVMActivity<MineViewModel, ActivityMineSwitchLanguageBinding>() {
    /**
     * Stays empty until initUI runs; the row listeners compare against it so that tapping the
     * active language opens no dialog.
     */
    private var currentLanguage = ""
    /**
     * Built on the first showSwitch call and reused afterwards, so its title, content and cancel
     * button are set only once.
     */
    private var configDialog: CommonDialog? = null

    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    private fun initUI() {
        currentLanguage = getCurrentLanguage()
        // Only these three tags change the icons. Another tag, such as a system value "fr-FR" from
        // the fallback, leaves every icon untouched and lets all three rows open the dialog.
        when (currentLanguage) {
            "zh-CN" -> {
                binding.ivChineseCheck.setImageResource(R.drawable.ic_checked)
                binding.ivEnglishCheck.setImageResource(R.drawable.ic_uncheck)
                binding.ivJpCheck.setImageResource(R.drawable.ic_uncheck)
            }

            "en-US" -> {
                binding.ivChineseCheck.setImageResource(R.drawable.ic_uncheck)
                binding.ivEnglishCheck.setImageResource(R.drawable.ic_checked)
                binding.ivJpCheck.setImageResource(R.drawable.ic_uncheck)
            }

            "ja-JP" -> {
                binding.ivChineseCheck.setImageResource(R.drawable.ic_uncheck)
                binding.ivEnglishCheck.setImageResource(R.drawable.ic_uncheck)
                binding.ivJpCheck.setImageResource(R.drawable.ic_checked)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.llChinese.setOnClickListener {
            if (currentLanguage != "zh-CN") {
                showSwitch("zh-CN")
            }
        }
        binding.llEnglish.setOnClickListener {
            if (currentLanguage != "en-US") {
                showSwitch("en-US")
            }
        }
        binding.llJp.setOnClickListener {
            if (currentLanguage != "ja-JP") {
                showSwitch("ja-JP")
            }
        }
    }

    /**
     * Example: with no saved "lang" and a null system tag, the result is "zh-CN", so the Chinese
     * row is checked.
     */
    private fun getCurrentLanguage(): String {
        val lang = SpUtils.getString("lang")
        return if (lang.isNullOrEmpty()) {
            MultiLanguages.getSystemLanguageTagFormat() ?: "zh-CN"
        } else {
            lang
        }
    }

    /**
     * show 更改提示
     */
    private fun showSwitch(lang: String) {
        if (configDialog == null) {
            configDialog = CommonDialog().apply {
                setTitle(this@MineSwitchLanguageActivity.getString(R.string.login_change_lang_reverse), true)
                setLeftText(this@MineSwitchLanguageActivity.getString(R.string.common_cancel), ContextCompat.getColor(this@MineSwitchLanguageActivity, R.color.black_a_65)) {
                    dismissAllowingStateLoss()
                }
                setContent(this@MineSwitchLanguageActivity.getString(R.string.login_change_lang_restart_app), true)
            }
        }
        // The confirm handler is replaced on every call so it uses this call's lang. Tapping
        // English, cancelling, then tapping Japanese and confirming saves "ja-JP".
        configDialog?.apply {
            setRightText(this@MineSwitchLanguageActivity.getString(R.string.common_confirm), ContextCompat.getColor(this@MineSwitchLanguageActivity, R.color.blue)) {
                dismissAllowingStateLoss()
                // Saved before the restart so that getCurrentLanguage reads the new tag once the
                // app starts again.
                SpUtils.saveString("lang", lang)
                // The cast takes the dialog's own activity property, not this activity's
                // reference.
                MultiLanguages.setAppLanguagesAndRestartApp(
                    MultiLanguages.getLocaleByLang(lang),
                    this.activity as Activity,
                    SplashActivity::class.java
                )
            }
            show(supportFragmentManager, "settings_switch_language")
        }
    }

    override fun createObserver() {
    }
}
