/*
 * Follows a session after sign-in. It covers the AI-access form and queue for an account without
 * access, ReLoginActivity once the server revokes or expires tokens, sign-out from the main
 * screen, and forced logout when a later call finds the session ended. Tests set server state
 * first, then drive activities. started() only returns the next intent and AppHarness.launch
 * builds the activity, so starts are consumed in the order they happen. Results are read from
 * DataCenter's token and the server's push registrations.
 */
package im.whale.alivia.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import im.whale.alivia.R
import im.whale.alivia.login.ui.LoginLeaveFormActivity
import im.whale.alivia.login.ui.LoginQueueActivity
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.login.ui.ReLoginActivity
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness
import im.whale.alivia.start.AppHarness.PASSWORD
import im.whale.alivia.start.AppHarness.PHONE
import im.whale.isd.common.DataCenter
import im.whale.isd.common.widget.dialog.CommonDialog
import im.whale.isd.common.widget.dialog.CommonListDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AI-access form and queue, re-login, sign-out and forced logout, the push id with the session. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : LoginScreens() {

    /**
     * Account, company and approved AI access: the state signInToMain needs to reach MainActivity.
     */
    private fun member() {
        server.addAccount(PHONE, PASSWORD, "Ann Lee")
        server.createCompany("Acme Shop", PHONE)
        server.approveAiAccess(PHONE)
    }

    /** Signs in on a new login screen and opens the main screen it starts. */
    private fun signInToMain(): MainActivity {
        // started only observes the intent. launch builds the activity so its views can be tapped.
        openLogin().signInByPhone()
        return AppHarness.launch(started(MainActivity::class.java)) as MainActivity
    }

    private fun Activity.field(id: Int): TextView = findViewById(id)!!

    private fun Activity.view(id: Int): View = findViewById(id)!!

    @Test
    fun applyForAiAccess() {
        server.addAccount(PHONE, PASSWORD, "Ann Lee")
        server.setAiApproveAfterMillis(-1)
        openLogin().signInByPhone()
        val form = AppHarness.launch(started(LoginLeaveFormActivity::class.java))
        val commit = form.view(R.id.bt_commit)
        form.field(R.id.et_name).type("Ann Lee")
        form.field(R.id.et_company).type("Acme Shop")
        form.field(R.id.et_mobile).type(PHONE)
        // An address with nothing after "@" keeps commit disabled, and a full address enables it
        // once the other fields are filled.
        form.field(R.id.et_email).type("ann@")
        assertFalse(commit.isEnabled)
        form.field(R.id.et_email).type("ann@example.com")
        assertTrue(commit.isEnabled)
        form.view(R.id.ll_industry).tap()
        clickable((form as LoginLeaveFormActivity).page<CommonListDialog>().binding.listView, "Catering").tap()
        assertEquals("Catering", form.field(R.id.tv_industry).text.toString())
        commit.tap()
        started(LoginQueueActivity::class.java)
        // The server record shows the application and the industry picked from the list dialog.
        assertEquals(listOf(1, "Catering"), server.account(PHONE).let { listOf(it.aiStatus, it.aiApplication["industry"]) })

        // signed in again while queued: the queue page
        openLogin().signInByPhone()
        started(LoginQueueActivity::class.java)
    }

    @Test
    fun reLogin() {
        // With tokens revoked, re-login fails with the "Token Invalid" toast.
        AppHarness.signIn(server)
        server.revokeTokens(PHONE)
        val page = AppHarness.launch(Intent(AppHarness.app, ReLoginActivity::class.java))
        page.view(R.id.btn_re_login).tap()
        toast("Token Invalid")

        // A session is stored again and its tokens only expired, so the same re-login button now
        // starts MainActivity.
        AppHarness.storeSession(server)
        server.expireTokens(PHONE)
        AppHarness.idle(500)
        page.view(R.id.btn_re_login).tap()
        started(MainActivity::class.java)

        val again = AppHarness.launch(Intent(AppHarness.app, ReLoginActivity::class.java)) as ReLoginActivity
        // The logout button opens a CommonDialog. Here btnLeft confirms, leading to
        // NewLoginActivity and an empty token.
        again.view(R.id.logout).tap()
        again.page<CommonDialog>().binding.twoButton.binding.btnLeft.tap()
        started(NewLoginActivity::class.java)
        assertEquals("", DataCenter.getInstance().token)
    }

    @Test
    fun signOutAndForcedLogout() {
        member()
        val main = signInToMain()
        val account = server.account(PHONE).id
        // Registration happens after sign-in, so the test waits for the account's active push
        // record and keeps it to watch it later.
        val push = until("push id registered") { server.pushRegistrations().firstOrNull { it.accountId == account && it.active } }
        // The tab is found by its label and tapped through its nearest parent with a click
        // listener.
        clickable(main.window.decorView, AppHarness.app.getString(R.string.mine_title)).tap()
        main.view(R.id.tv_sign_out).tap()
        main.page<CommonDialog>().binding.twoButton.binding.btnRight.tap()
        started(NewLoginActivity::class.java)
        assertEquals("", DataCenter.getInstance().token)
        // Sign-out must also deactivate that push registration, which is polled since it may lag
        // the screen change.
        until("push id unregistered") { push.takeIf { !it.active } }

        // an expired (65002), then a revoked (62357) session: the next gateway call signs out
        for (endSession in listOf(server::expireTokens, server::revokeTokens)) {
            // Each round signs in from a fresh login screen, ends the session on the server, then
            // opens the drawing tab to make a gateway call.
            val drawing = signInToMain()
            endSession(PHONE)
            clickable(drawing.window.decorView, AppHarness.app.getString(R.string.drawing_title)).tap()
            started(NewLoginActivity::class.java)
            // The token is cleared separately from the activity start, so it is polled rather than
            // read once.
            until("signed out") { DataCenter.getInstance().token.takeIf { it.isEmpty() } }
        }
    }
}
