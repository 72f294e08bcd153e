/*
 * Drives the account flows in NewLoginActivity against the local server. Each test seeds accounts
 * on the server, types into page bindings and taps, then waits for a toast, a started activity or
 * a page. Finally it reads the server's stored account to confirm what changed. enterCode fetches
 * the code the server recorded for a phone or address and types it, optionally after a wrong one.
 * inputPage waits for an InputFragment by tag, and setPasswords fills both password fields and
 * submits. The code page must be showing before enterCode runs, and the input page before
 * setPasswords.
 */
package im.whale.alivia.login

import android.view.View
import im.whale.alivia.R
import im.whale.alivia.login.ui.EmailLoginFragment
import im.whale.alivia.login.ui.InputFragment
import im.whale.alivia.login.ui.LoginFragment
import im.whale.alivia.login.ui.LoginLeaveFormActivity
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.login.ui.PhoneLoginFragment
import im.whale.alivia.login.ui.SingUpFragment
import im.whale.alivia.login.ui.VerificationCodeFragment
import im.whale.alivia.login.widget.SignUpSelectDialog
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness
import im.whale.alivia.start.AppHarness.PASSWORD
import im.whale.alivia.start.AppHarness.PHONE
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-up by phone or email, password reset by phone or email, name and password set after the first sign-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : LoginScreens() {
    /**
     * Never seeded by any test, so sign-up with this number passes the existence check and reaches
     * the code step.
     */
    private val newPhone = "13900000002"
    private val mail = "cleo@example.com"
    private val newPassword = "NewSecret456"

    /**
     * Expected texts come from the app's resources, so assertions match whatever strings the app
     * shows rather than fixed wording.
     */
    private fun text(id: Int) = AppHarness.app.getString(id)

    /** Types the code the server sent to target into the code page (a wrong one first when asked). */
    private fun NewLoginActivity.enterCode(target: String, wrongFirst: String? = null) {
        // The page is awaited first. The server may record the code later, so until keeps idling
        // the looper and polling lastCode for up to 15 s.
        val field = page<VerificationCodeFragment>().binding.verifyCodeInputView
        val code = until("the code for $target") { server.lastCode(target) }
        if (wrongFirst != null) {
            // The wrong code must differ from the real one: if the server issued "000000" the test
            // types "111111", otherwise "000000". The toast wrongFirst must then appear before the
            // real code is typed.
            field.type(if (code == "000000") "111111" else "000000")
            toast(wrongFirst)
        }
        field.type(code)
    }

    /**
     * InputFragment is found by tag, not by type, because the same class serves several steps
     * (sign-up names, new password, find password) and only the tag tells which one is showing.
     */
    private fun NewLoginActivity.inputPage(tag: String) =
        until(tag) { supportFragmentManager.findFragmentByTag(tag) as InputFragment? }

    /**
     * second defaults to first, so one argument sets matching passwords, while a different second
     * exercises the mismatch error.
     */
    private fun InputFragment.setPasswords(first: String, second: String = first) {
        binding.layoutPsw1.etPsw.type(first)
        binding.layoutPsw2.etPsw.type(second)
        binding.btnLogin.tap()
    }

    /**
     * option picks the phone or email row of the SignUpSelectDialog that page() waits for. The
     * returned sign-up page has cbLogin tapped once before it is handed back.
     */
    private fun NewLoginActivity.signUpAs(option: (SignUpSelectDialog) -> View): SingUpFragment {
        page<LoginFragment>().binding.tvSignUp.tap()
        option(page()).tap()
        return page<SingUpFragment>().also { it.binding.cbLogin.tap() }
    }

    @Test
    fun registerByPhone() {
        // PHONE is seeded, so the first attempt must end in the number-exists toast. The retry
        // then uses newPhone.
        server.addAccount(PHONE, PASSWORD, "Ann Lee")
        val login = openLogin()
        val form = login.signUpAs { it.binding.tvPhone }.binding
        form.layoutPhone.etPhone.type(PHONE)
        form.btnLogin.tap()
        toast(text(R.string.login_register_phone_number_exist))

        form.layoutPhone.etPhone.type(newPhone)
        form.btnLogin.tap()
        login.enterCode(newPhone)
        val names = login.inputPage(InputFragment.TAG_PHONE_SING_UP_SET_PSW)
        // A one-letter name must set tvPswErrorFirst to login_account_name_error. Submitting again
        // with a longer name starts LoginLeaveFormActivity.
        names.binding.etInputFirst.type("C")
        names.setPasswords(newPassword)
        assertEquals(text(R.string.login_account_name_error), names.binding.tvPswErrorFirst.text.toString())
        names.binding.etInputFirst.type("Cleo")
        names.setPasswords(newPassword)
        started(LoginLeaveFormActivity::class.java)
        // Reading both fields from the server proves the name and the password reached it
        // together.
        assertEquals(listOf("Cleo", newPassword), server.account(newPhone).let { listOf(it.realName, it.password) })
    }

    @Test
    fun registerByEmail() {
        server.addAccount(mail, PASSWORD, "Cleo")
        val login = openLogin()
        val form = login.signUpAs { it.binding.tvEmail }.binding
        // An address with no dot in its domain makes tvEmailError visible. The seeded address then
        // hits the exists toast, and only a third address proceeds.
        form.etEmail.type("dee@example")
        form.btnLogin.tap()
        assertEquals(View.VISIBLE, form.tvEmailError.visibility)
        form.etEmail.type(mail)
        form.btnLogin.tap()
        toast(text(R.string.login_user_email_exist))

        form.etEmail.type("dee@example.com")
        form.btnLogin.tap()
        login.enterCode("dee@example.com", wrongFirst = "The verification code is wrong or has expired")
        val names = login.inputPage(InputFragment.TAG_EMAIL_SING_UP_SET_PSW)
        names.binding.etInputFirst.type("Dee")
        names.setPasswords(newPassword)
        started(LoginLeaveFormActivity::class.java)
        assertEquals(listOf("Dee", newPassword), server.account("dee@example.com").let { listOf(it.realName, it.password) })
    }

    @Test
    fun resetPasswordByPhone() {
        server.addAccount(PHONE, PASSWORD, "Ann Lee")
        val login = openLogin()
        login.page<PhoneLoginFragment>().binding.tvFindPsw.tap()
        val ask = login.inputPage(InputFragment.TAG_FIND_PHONE_PSW).binding
        // A seven-digit number fails the phone check and shows tvPhoneError. The full PHONE then
        // passes.
        ask.layoutPhone.etPhone.type("1380000")
        ask.btnLogin.tap()
        assertEquals(View.VISIBLE, ask.tvPhoneError.visibility)
        ask.layoutPhone.etPhone.type(PHONE)
        ask.btnLogin.tap()
        login.enterCode(PHONE, wrongFirst = "The verification code is wrong or has expired")
        val set = login.inputPage(InputFragment.TAG_SETTING_PHONE_NEW_PSW)
        // Three failures in order: "short" matches in both fields but breaks the password rule
        // (tvPswErrorSecond), then fields differing by one character give password_error
        // (tvPswErrorThird). Only matching valid passwords give pwd_reset and MainActivity.
        set.setPasswords("short")
        assertEquals(text(R.string.login_password_error_tip), set.binding.tvPswErrorSecond.text.toString())
        set.setPasswords(newPassword, "NewSecret457")
        assertEquals(text(R.string.password_error), set.binding.tvPswErrorThird.text.toString())
        set.setPasswords(newPassword)
        toast(text(R.string.pwd_reset))
        started(MainActivity::class.java)
        assertEquals(newPassword, server.account(PHONE).password)
    }

    @Test
    fun resetPasswordByEmail() {
        server.addAccount(mail, PASSWORD, "Cleo")
        val login = openLogin()
        // Tab 1 of tlType is the email page. getTabAt returns null for an index past the tab
        // count, hence !!.
        login.page<LoginFragment>().binding.tlType.getTabAt(1)!!.view.tap()
        login.page<EmailLoginFragment>().binding.tvFindPsw.tap()
        val ask = login.inputPage(InputFragment.TAG_FIND_EMAIL_PSW).binding
        // An address with nothing after "@" is reported in tvPswErrorFirst, the first-input error
        // view of this page.
        ask.etInputFirst.type("cleo@")
        ask.btnLogin.tap()
        assertEquals(View.VISIBLE, ask.tvPswErrorFirst.visibility)
        ask.etInputFirst.type(mail)
        ask.btnLogin.tap()
        login.enterCode(mail, wrongFirst = "The verification code is wrong or has expired")
        login.inputPage(InputFragment.TAG_SETTING_EMAIL_NEW_PSW).setPasswords(newPassword)
        toast(text(R.string.pwd_reset))
        started(MainActivity::class.java)
        assertEquals(newPassword, server.account(mail).password)
    }

    @Test
    fun setPasswordAfterFirstSignIn() {
        // The account has an empty password, so after SMS sign-in the test expects the
        // set-password page before the main screen.
        server.addAccount(PHONE, "", "Ann Lee")
        server.createCompany("Acme Shop", PHONE)
        server.approveAiAccess(PHONE)
        val login = openLogin()
        val page = login.page<PhoneLoginFragment>().binding
        // cbLogin ticks the agreement and tvSms switches to code sign-in, so no password is typed.
        page.cbLogin.tap()
        page.tvSms.tap()
        page.layoutPhone.etPhone.type(PHONE)
        page.btnLogin.tap()
        login.enterCode(PHONE)
        val set = login.inputPage(InputFragment.TAG_EMAIL_SING_UP_ONLY_SET_PSW)
        // Fields that differ make tvPswErrorThird visible. Matching ones then lead to MainActivity
        // and a stored new password.
        set.setPasswords(newPassword, PASSWORD)
        assertEquals(View.VISIBLE, set.binding.tvPswErrorThird.visibility)
        set.setPasswords(newPassword)
        started(MainActivity::class.java)
        assertEquals(newPassword, server.account(PHONE).password)
    }
}
