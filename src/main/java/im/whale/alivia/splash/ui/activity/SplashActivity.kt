/*
 * Runs the launch screen: on first launch it blocks on a privacy consent dialog, and once consent
 * is stored it may silently refresh the login before fading in the logo. When the fade ends,
 * onSplashFinished opens the main screen or the login screen and closes the splash. The privacy
 * dialog is kept in a field and reused until the user agrees. init also triggers a customer switch
 * whenever a stored access token exists. When the activity is destroyed, the root view's
 * background bitmap is released.
 */
package im.whale.alivia.splash.ui.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.tellalor.XApp
import com.tellalor.base.utils.SpUtils
import com.tellalor.base.utils.TimeUtil
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivitySplashBinding
import im.whale.alivia.i18n.I18nManager
import im.whale.alivia.login.engine.LoginEngine
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.main.MainActivity
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.base.BApp
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.utils.KeyboardUtils
import im.whale.isd.common.utils.LanguageUtils
import im.whale.isd.common.utils.TimeUtils
import im.whale.isd.common.utils.XLog
import im.whale.isd.common.widget.dialog.TipDialog
import java.util.Locale

class SplashActivity : BActivity<ActivitySplashBinding>() {

    /**
     * Created lazily by checkPrivacyDialog and kept so repeated calls reuse one dialog; reset to
     * null once the user agrees.
     */
    private var privacyDialog: TipDialog? = null

    /**
     * The stored consent flag picks the path: with agreement the splash proceeds at once,
     * otherwise nothing moves on until the dialog reports position 0.
     */
    override fun init(savedInstanceState: Bundle?) {
        if (SpUtils.getBoolean("privacy_agree")) {
            requestPermissions()
        } else {
            checkPrivacyDialog()
        }

        I18nManager.isChina()

        cacheFlutterConfig()
    }


    /**
     * Any exception while reading the login info leaves the token empty, so a failed read just
     * skips the switch; newCustomerSwitch runs only with a non-empty token.
     */
    private fun cacheFlutterConfig(){
        var accessToken: String? = ""
        try {
            accessToken = DataCenter.getInstance().loginInfo?.access_token
        } catch (ignore: Exception) {
        }
        if (!TextUtils.isEmpty(accessToken)) {
            LoginEngine.getInstance().newCustomerSwitch()
        }
    }

    //结束启动页
    private fun onSplashFinished() {
        // Same seven-day login age test as the condition below, computed only for the log line.
        var seve =   System.currentTimeMillis() - DataCenter.getInstance().loginTime < 7 * TimeUtil.ONE_DAY
        XLog.d("::: onSplashFinished $seve >>> ${SpUtils.getString("login")}")
        // 进入主页
        if (System.currentTimeMillis() - DataCenter.getInstance().loginTime < 7 * TimeUtil.ONE_DAY
            && DataCenter.getInstance().canToMain(DataCenter.getInstance().loginInfo)
            && DataCenter.getInstance().applyAIStatus == 2
        ) {
            // All three checks must hold: a login three days old, accepted by canToMain, with
            // applyAIStatus 2 comes here, while a login eight days old always goes to the login
            // screen.
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            NewLoginActivity.startLoginActivity(this)
        }
        // Finishing removes the splash from the back stack, so going back from the next screen
        // does not return here.
        finish()

    }

    /**
     * The && short-circuits, so super.onKeyDown runs only when KeyboardUtils.onDisableBackKeyDown
     * returns true; otherwise false is returned without default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event)
    }

    private fun startSplash() {
        // Navigation waits for the fade-in to end, so the animation length sets how long the
        // splash stays.
        YoYo.with(Techniques.FadeIn).onEnd { onSplashFinished() }.playOn(binding.ivLogo)
    }


    override fun onDestroy() {
        // Releases the root view's background as the activity goes away.
        recycleBackground(binding.rlRoot)
        super.onDestroy()
    }

    private fun recycleBackground(view: View) {
        val backgroundDrawable = view.background
        // The drawable is detached first so the view no longer draws the bitmap that is recycled
        // next.
        view.setBackgroundResource(0)
        if (backgroundDrawable is BitmapDrawable) {
            val bitmap = (backgroundDrawable as BitmapDrawable).bitmap
            // A null bitmap or one already recycled is left alone.
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        if (backgroundDrawable != null) {
            // Clearing the callback stops the drawable keeping a reference back to the detached
            // view.
            backgroundDrawable.callback = null
        }
    }

    /**
     * Silently refreshes the login when it is under seven days old and canToMain accepts it, then
     * starts the splash animation either way.
     */
    private fun requestPermissions() {
        //登录未超过7天且可进入主页时，静默刷新登录
        if (System.currentTimeMillis() - DataCenter.getInstance().loginTime < 7 * TimeUtils.ONE_DAY
            && DataCenter.getInstance().canToMain(DataCenter.getInstance().loginInfo)
        ) {
            LoginEngine.getInstance().refreshLogin()
        }

        startSplash()
    }

    /**
     * Builds the consent dialog once, with two linked text items and confirm and cancel labels,
     * and routes the clicked position to an action.
     */
    private fun checkPrivacyDialog() {
        if (null == privacyDialog) {
            val list: MutableList<String> = ArrayList()
            list.add(getString(R.string.privacy_dialog_content_in_text).toString())
            list.add(getString(R.string.privacy_dialog_content_in_text_2).toString())
            privacyDialog = TipDialog.newInstance(
                { position ->
                    when (position) {
                        // Agreement stores the flag so later launches skip the dialog, runs
                        // firstAgreePrivacy, drops the dialog reference and continues as a
                        // consenting launch.
                        0 -> {
                            //进行相关sdk初始化操作
                            SpUtils.saveBoolean("privacy_agree", true)
                            BApp.self().firstAgreePrivacy()
                            privacyDialog = null
                            requestPermissions()
                        }
                        -1 -> XApp.self().exit()
                        // Opens the privacy policy page in the app language: Chinese, Japanese, or
                        // English for anything else, passed through getH5UrlLanguageSuffix.
                        2 -> {
                            // If getAppLanguage returns null, cLang is null, matches neither
                            // comparison and falls through to the English page.
                            val cLang = MultiLanguages.getAppLanguage(this)?.getLanguage()
                            BrowserActivity.openActivity(
                                this,
                                LanguageUtils.getH5UrlLanguageSuffix(
                                    if (cLang == Locale.CHINESE.getLanguage()
                                    ) "https://agreement.company.example/agi/zh-CN/privacy-policy.html"
                                    else if(cLang == Locale.JAPANESE.getLanguage())"https://agreement.company.example/agi/ja-JP/privacy-policy.html"
                                    else
                                        "https://agreement.company.example/agi/en-US/privacy-policy.html", this
                                ),
                                getString(R.string.mine_about_privacy_policy)
                            )
                        }
                        // Uses the same language choice as position 2, but for the user terms
                        // page.
                        1 -> {
                            val cLang = MultiLanguages.getAppLanguage(this)?.getLanguage()
                            BrowserActivity.openActivity(
                                this,
                                LanguageUtils.getH5UrlLanguageSuffix(
                                    if (cLang == Locale.CHINESE.getLanguage()
                                    ) "https://agreement.company.example/agi/zh-CN/user-terms-of-service.html"
                                    else if(cLang == Locale.JAPANESE.getLanguage())"https://agreement.company.example/agi/ja-JP/user-terms-of-service.html"
                                    else "https://agreement.company.example/agi/en-US/user-terms-of-service.html", this
                                ),
                                getString(R.string.mine_about_user_agreement)
                            )
                        }
                    }
                }, getString(R.string.privacy_dialog_title),
                getString(R.string.privacy_dialog_content),
                list, getString(R.string.privacy_dialog_confirm),
                getString(R.string.privacy_dialog_cancel)
            )
            // Made non-cancelable so back presses and outside taps cannot dismiss it without a
            // choice.
            privacyDialog?.setCancelable(false)
        }
        // Shown on every call, including when the instance already existed.
        privacyDialog?.show(supportFragmentManager, "privacyDialog")
    }

    /**
     * Opts this screen out of the base class's automatic watermark.
     */
    override fun needAutoAddWatermark(): Boolean {
        return false
    }
}
