/*
 * Signs in from NewLoginActivity by phone or email, each with a password or a code. Each test
 * checks local validation errors, for which no request is sent, and the server's error toasts. It
 * also checks the next activity chosen from the account's state: MainActivity, CompanyActivity
 * without a company, or LoginLeaveFormActivity before AI access. The server's recorded requests
 * show the body sent and how often the AI-status and token-exchange endpoints were called.
 * memberWithAccess seeds the full state, and emailPage switches to the email tab first.
 */
package im.whale.alivia.login

import android.view.View
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.company.ui.CompanyActivity
import im.whale.alivia.login.ui.EmailLoginFragment
import im.whale.alivia.login.ui.LoginFragment
import im.whale.alivia.login.ui.LoginLeaveFormActivity
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.login.ui.PhoneLoginFragment
import im.whale.alivia.login.ui.VerificationCodeFragment
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness.PASSWORD
import im.whale.alivia.start.AppHarness.PHONE
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in from NewLoginActivity, then the zone, the AI-access status and the token exchange. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : LoginScreens() {
    private val mail = "ann@example.com"

    private fun memberWithAccess(login: String) {
        server.addAccount(login, PASSWORD, "Ann Lee")
        server.createCompany("Acme Shop", login)
        server.approveAiAccess(login)
    }

    private fun NewLoginActivity.emailPage(): EmailLoginFragment {
        // Tab index 1 holds the email page. page() then waits for the EmailLoginFragment to show.
        page<LoginFragment>().binding.tlType.getTabAt(1)!!.view.tap()
        return page()
    }

    @Test
    fun phoneAndPassword() {
        memberWithAccess(PHONE)
        // BASE_API_URL is removed so the later check proves that sign-in wrote the server's
        // gateway URL.
        SpUtils.remove("BASE_API_URL")
        val login = openLogin()
        val page = login.page<PhoneLoginFragment>().binding
        page.cbLogin.tap()
        // Seven digits fail the phone check, and an empty password shows its own message. The
        // empty request list proves neither reached the server.
        page.layoutPhone.etPhone.type("1380000")
        page.layoutPsw.etPsw.type(PASSWORD)
        page.btnLogin.tap()
        assertEquals(View.VISIBLE, page.tvPhoneError.visibility)
        page.layoutPhone.etPhone.type(PHONE)
        page.layoutPsw.etPsw.type("")
        page.btnLogin.tap()
        assertEquals(View.VISIBLE, page.tvPswError.visibility)
        assertEquals("Please enter your password", page.tvPswError.text.toString())
        assertTrue(requests("/user/phone-login").isEmpty())

        page.layoutPsw.etPsw.type("Wrong1234")
        page.btnLogin.tap()
        toast("Wrong account or password")

        page.layoutPsw.etPsw.type(PASSWORD)
        page.btnLogin.tap()
        started(MainActivity::class.java)
        val sent = JSONObject(requests("/user/phone-login").last().body)
        // No calling code was chosen, so the request carries +86.
        assertEquals(listOf(PHONE, PASSWORD, "+86"), listOf(sent["phone"], sent["password"], sent["ccc"]))
        // the gateway of the account's zone, its AI access, then the gateway token
        assertTrue(SpUtils.getString("BASE_API_URL").startsWith(server.baseUrl()))
        // On success each endpoint is called exactly once.
        assertEquals(1, requests("/agi/apply/status").size)
        assertEquals(1, requests("/bapi/alivia/create-token-by-ac-token").size)
        // The login activity finishes once MainActivity is started.
        assertTrue(login.isFinishing)
    }

    @Test
    fun phoneAndCode() {
        memberWithAccess(PHONE)
        val login = openLogin()
        val page = login.page<PhoneLoginFragment>().binding
        page.cbLogin.tap()
        page.tvSms.tap()
        page.layoutPhone.etPhone.type(PHONE)
        page.btnLogin.tap()
        val codePage = login.page<VerificationCodeFragment>().binding
        val code = until("the SMS code") { server.lastCode(PHONE) }
        // A code different from the real one gives the failure toast and clears the input, ready
        // for the retry.
        codePage.verifyCodeInputView.type(if (code == "000000") "111111" else "000000")
        toast("The verification code is wrong or has expired")
        assertEquals("", codePage.verifyCodeInputView.text.toString())

        codePage.verifyCodeInputView.type(code)
        started(MainActivity::class.java)
        assertEquals(PHONE, JSONObject(requests("/user/quicklogin").last().body)["phone"])
    }

    @Test
    fun emailAndPasswordWithoutCompany() {
        server.addAccount(mail, PASSWORD, "Ann Lee")
        server.approveAiAccess(mail)
        val page = openLogin().emailPage().binding
        page.cbLogin.tap()
        page.etEmail.type("ann@example")
        page.layoutPsw.etPsw.type(PASSWORD)
        page.btnLogin.tap()
        assertEquals(View.VISIBLE, page.tvEmailError.visibility)

        page.etEmail.type(mail)
        page.layoutPsw.etPsw.type("Wrong1234")
        page.btnLogin.tap()
        toast("Wrong account or password")

        page.layoutPsw.etPsw.type(PASSWORD)
        page.btnLogin.tap()
        // Without a company, sign-in opens CompanyActivity with BUNDLE_TAG set to
        // COMPANY_FROM_LOGIN.
        assertEquals("COMPANY_FROM_LOGIN", started(CompanyActivity::class.java).getStringExtra(CompanyActivity.BUNDLE_TAG))
    }

    @Test
    fun emailAndCodeBeforeAiAccess() {
        // AI access is not approved, so code sign-in ends at the access form.
        server.addAccount(mail, PASSWORD, "Ann Lee")
        val login = openLogin()
        val page = login.emailPage().binding
        page.cbLogin.tap()
        page.tvSms.tap()
        page.etEmail.type(mail)
        page.btnLogin.tap()
        val codePage = login.page<VerificationCodeFragment>().binding
        val code = until("the mail code") { server.lastCode(mail) }
        codePage.verifyCodeInputView.type(if (code == "000000") "111111" else "000000")
        toast("The verification code is wrong or has expired")

        codePage.verifyCodeInputView.type(code)
        started(LoginLeaveFormActivity::class.java)
        assertEquals(mail, JSONObject(requests("/user/mail-quicklogin").last().body)["mail"])
    }

    @Test
    fun tokenExchangeRetries() {
        memberWithAccess(PHONE)
        val page = openLogin().page<PhoneLoginFragment>().binding
        page.cbLogin.tap()
        page.layoutPhone.etPhone.type(PHONE)
        page.layoutPsw.etPsw.type(PASSWORD)
        // With 4 failures the app stops after 4 calls and shows the busy toast. With 2 failures
        // the third call succeeds, so the total becomes 4 + 3 = 7.
        server.failTokenExchanges(4)
        page.btnLogin.tap()
        toast("The service is busy, please try again")
        assertEquals(4, requests("/bapi/alivia/create-token-by-ac-token").size)

        server.failTokenExchanges(2)
        page.btnLogin.tap()
        started(MainActivity::class.java)
        assertEquals(4 + 3, requests("/bapi/alivia/create-token-by-ac-token").size)
    }
}
