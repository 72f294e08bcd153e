/*
 * Checks three choices on the login screen. Each is made by tapping a row in the ChangeFragment
 * list or a button, then reading what the app sent or stored. The calling code is checked in the
 * phone-login request body, the language in SpUtils after its confirmation dialog, and the
 * environment button through the base URLs it sets.
 */
package im.whale.alivia.login

import android.view.View
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.common.URLConst
import im.whale.alivia.login.ui.ChangeFragment
import im.whale.alivia.login.ui.LoginFragment
import im.whale.alivia.login.ui.PhoneLoginFragment
import im.whale.alivia.main.MainActivity
import im.whale.alivia.splash.ui.activity.SplashActivity
import im.whale.alivia.start.AppHarness.PASSWORD
import im.whale.isd.common.DataCenter
import im.whale.isd.common.widget.dialog.CommonDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calling code, language, environment switch: the choices the login screen offers. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : LoginScreens() {

    @Test
    fun callingCode() {
        // A ten-digit number valid under +81. It is seeded with a company and AI access so the
        // sign-in can reach MainActivity.
        val tokyo = "9012345678"
        server.addAccount(tokyo, PASSWORD, "Ken Sato")
        server.createCompany("Sato Shop", tokyo)
        server.approveAiAccess(tokyo)
        val login = openLogin()
        val page = login.page<PhoneLoginFragment>().binding
        page.layoutPhone.tvCountryCode.tap()
        clickable(login.page<ChangeFragment>().binding.rvContent, "Japan +81").tap()
        assertEquals("+81", page.layoutPhone.tvCountryCode.text.toString())

        page.cbLogin.tap()
        // An eleven-digit number is rejected under +81 with tvPhoneError shown. signInByPhone then
        // types the seeded number.
        page.layoutPhone.etPhone.type("13800000001")
        page.layoutPsw.etPsw.type(PASSWORD)
        page.btnLogin.tap()
        assertEquals(View.VISIBLE, page.tvPhoneError.visibility)
        login.signInByPhone(tokyo)
        started(MainActivity::class.java)
        // The last phone-login request carries the chosen code in its ccc field.
        assertEquals("+81", JSONObject(requests("/user/phone-login").last().body)["ccc"])
    }

    @Test
    fun language() {
        // Saved first so the cancel path can be shown to leave lang untouched.
        val before = SpUtils.getString("lang", "")
        val login = openLogin()
        login.page<LoginFragment>().binding.tvLanguage.tap()
        val list = login.page<ChangeFragment>().binding.rvContent
        clickable(list, "日本語").tap()
        // btnLeft on this dialog cancels. btnRight applies the change, restarts at SplashActivity
        // and stores both the locale tag and the display name.
        login.page<CommonDialog>().binding.twoButton.binding.btnLeft.tap()
        assertEquals(before, SpUtils.getString("lang", ""))

        clickable(list, "日本語").tap()
        login.page<CommonDialog>().binding.twoButton.binding.btnRight.tap()
        started(SplashActivity::class.java)
        assertEquals(listOf("ja-JP", "日本語"), listOf(SpUtils.getString("lang"), SpUtils.getString("lang_name")))
    }

    @Test
    fun environmentSwitch() {
        // The button starts GONE, so the test makes it visible to tap it.
        val button = openLogin().page<LoginFragment>().binding.btSwitchEnr
        assertEquals(View.GONE, button.visibility)
        button.visibility = View.VISIBLE
        // The tap moves to the next environment in the order test, dev, prod, stage. Each host
        // gains the matching prefix, none for prod; after the first tap, for example, the env is
        // test and both hosts begin with "test.".
        for ((env, account) in listOf("test" to "test.", "dev" to "develop.", "prod" to "", "stage" to "stage.")) {
            button.tap()
            assertEquals("当前环境:" + env.uppercase(), button.text.toString())
            assertEquals(env, DataCenter.getInstance().envValue)
            // trimEnd('/') lets the public URL compare with or without a trailing slash, while the
            // WOS URL is compared with its slash.
            assertEquals("https://account-center.${account}acme.example", URLConst.WHALE_PUBLIC_URL.trimEnd('/'))
            assertEquals("https://wos.${account}acme.example/", URLConst.WHALE_WOS_URL)
        }
        // a stage company stored on AWS uploads to the stage store
        SpUtils.saveString(URLConst.KEY_CLOUD, URLConst.CLOUD_AWS)
        // The next environment follows the label, so setting it to PROD makes this tap select
        // stage again. KEY_CLOUD now selects the wos-aws host.
        button.text = "当前环境:PROD"
        button.tap()
        assertEquals("https://wos-aws.stage.acme.example/", URLConst.WHALE_WOS_URL)
    }
}
