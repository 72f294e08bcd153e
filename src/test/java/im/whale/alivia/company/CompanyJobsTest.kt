/*
 * Walks the company screens the way a user would, from CompanyActivity as it opens for an account
 * with no company once the account centre's token is exchanged, with a LocalServer behind the app.
 * Setup seeds the server with another owner's company, the test account and its AI access, then
 * launches the app and follows the starts to the login screen and on to CompanyActivity. The tests
 * press and type on fragments found by tag, let the app run through AppHarness until texts or
 * state appear, and check both what the screens show and what the server recorded. Teardown closes
 * every activity and stops the server.
 */
package im.whale.alivia.company

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import im.whale.alivia.R
import im.whale.alivia.company.ui.CompanyActivity
import im.whale.alivia.company.ui.CompanyInfoFragment
import im.whale.alivia.company.ui.CompanyInviteFragment
import im.whale.alivia.company.ui.CompanyRequestFragment
import im.whale.alivia.company.ui.ScanCompanyActivity
import im.whale.alivia.localserver.LocalServer
import im.whale.alivia.localserver.Model
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.engine.LoginEngine
import im.whale.alivia.login.ui.NewLoginActivity
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness
import im.whale.isd.common.DataCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Creating or joining a company from CompanyActivity as sign-in opens it for an account with no company (the account
 * centre's token exchanged at the gateway, LoginEngine's 16072: COMPANY_FROM_LOGIN), against the
 * local server; the pages are typed into and pressed as a user does.
 */
@RunWith(RobolectricTestRunner::class)
class CompanyJobsTest {
    /**
     * Started fresh for each test on a free port and stopped after it, so no accounts or companies
     * carry over.
     */
    private lateinit var server: LocalServer
    /** Another owner's company: its name is taken, its code and QR code join it. */
    private lateinit var acme: Model.Company
    /**
     * The CompanyActivity reached after sign-in; every page is looked up in its fragment manager.
     */
    private lateinit var screen: CompanyActivity

    @Before
    fun signIn() {
        server = LocalServer.start(0)
        AppHarness.pointAt(server)
        // Seeded before sign-in: its name is the one the create test finds taken, and its invite
        // code and QR payload are what the join tests use.
        acme = server.createCompany("Acmeshop", "13900000002")
        server.addAccount(AppHarness.PHONE, AppHarness.PASSWORD, "Ann Lee")
        server.approveAiAccess(AppHarness.PHONE)
        AppHarness.consent()
        AppHarness.launchApp()
        waitFor("the login screen") { shadowOf(AppHarness.app).peekNextStartedActivity() != null }
        assertTrue(AppHarness.followStarts() is NewLoginActivity)
        // Signs in by exchanging the account centre's token; as the account has no company, the
        // next start is CompanyActivity.
        LoginEngine.getInstance().createTokenByAcToken(NewLoginRequest.CreateTokenByAcTokenReq(AppHarness.acToken(server)))
        waitFor("the company screen") { shadowOf(AppHarness.app).peekNextStartedActivity() != null }
        screen = AppHarness.followStarts() as CompanyActivity
        // Closes the activities that finished on the way here.
        AppHarness.closeFinished()
    }

    @After
    fun stop() {
        AppHarness.closeAll()
        server.stop()
    }

    @Test
    fun offersCreateJoinByCodeAndScan() {
        // The first page shows the two choices; the second page's options are not visible yet.
        assertTexts(listOf("Create a company", "Join a company"), listOf("Enter an invitation code", "Scan the company QR code"))
        press(page("CompanyFragment_1"), R.id.cl_create_new_company)
        assertTrue(fragment(CompanyInfoFragment.TAG).isVisible)
        press(page(CompanyInfoFragment.TAG), R.id.iv_back)
        // Back on the info form removes the fragment, not just hides it.
        assertNull(screen.supportFragmentManager.findFragmentByTag(CompanyInfoFragment.TAG))

        press(page("CompanyFragment_1"), R.id.cl_join_company)
        // Pressing join shows the code and scan options on the second page.
        assertTexts(listOf("Enter an invitation code", "Scan the company QR code"), emptyList())
        press(page("CompanyFragment_2"), R.id.cl_input_company_code)
        assertTrue(fragment(CompanyInviteFragment.TAG).isVisible)
        press(page(CompanyInviteFragment.TAG), R.id.iv_back)

        // without the camera permission the scanner stays shut and the permission is asked for
        press(page("CompanyFragment_2"), R.id.cl_scan_company_qrcode)
        // Without camera permission, pressing scan only requests CAMERA; Robolectric records the
        // request with its single permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(AppHarness.app).nextStartedActivity.action)
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.CAMERA)
        // With the permission granted, the same press starts ScanCompanyActivity over the screen.
        press(page("CompanyFragment_2"), R.id.cl_scan_company_qrcode)
        assertTrue(AppHarness.followStartsOver(screen) is ScanCompanyActivity)
    }

    @Test
    fun createsCompanyAndUserThenMainScreen() {
        press(page("CompanyFragment_1"), R.id.cl_create_new_company)
        val form = page(CompanyInfoFragment.TAG)
        type(form, R.id.et_input_your_name, "Ann")
        // pick returns the picker's first-level rows, here the job list from the server, and taps
        // Designer.
        assertEquals(listOf("Owner", "Manager", "Designer", "Marketing", "Other"), pick(form, R.id.tv_choose_job, "Designer"))
        assertEquals(listOf("China", "Japan", "United States", "Singapore"), pick(form, R.id.tv_choose_country, "China"))
        // Residence has two levels, province then city, shown joined by a slash as checked below.
        pick(form, R.id.tv_choose_residence, "Zhejiang", "Hangzhou")
        // Industry also has two levels: only the first level's rows are compared, and the stored
        // value is the second-level choice, Cafe.
        assertEquals(listOf("Retail", "Catering", "Services"), pick(form, R.id.tv_choose_industry_type, "Catering", "Cafe"))
        pick(form, R.id.tv_choose_staff_size, "11-50")
        pick(form, R.id.tv_choose_your_scene, "Product pictures")
        assertEquals("Zhejiang/Hangzhou", form.findViewById<TextView>(R.id.tv_choose_residence)!!.text.toString())

        // an empty name is refused on the page, a taken one by the server's check
        press(form, R.id.btnCommit)
        // The empty name is caught on the page, so no request is made for it.
        assertTexts(listOf("Please enter the company name"), emptyList())
        type(form, R.id.et_input_your_company_name, "Acmeshop")
        press(form, R.id.btnCommit)
        // Acmeshop is the seeded company's name, so the server's name check rejects it.
        waitFor("the name check") { "This company name is already taken" in AppHarness.visibleTexts(screen) }
        // Only the one name check so far: the empty name sent nothing and no /user/create call
        // followed the refusal.
        assertEquals(listOf("/company/name"), server.requests().map { it.path }.filter { it.startsWith("/company/") || it.startsWith("/user/create") })

        type(form, R.id.et_input_your_company_name, "Nimbus")
        press(form, R.id.btnCommit)
        // A free name passes the check and the creation, after which the screen finishes and the
        // main screen starts.
        waitFor("the main screen") { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(AppHarness.app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        val created = server.companies().single { it.name == "Nimbus" }
        assertEquals(server.account(AppHarness.PHONE).id, created.ownerId)
        // The form's values as the server stored them: area keeps the slash form, industry the
        // second level, and scene is a JSON array string of the chosen scenes.
        assertEquals(mapOf("name" to "Ann", "job" to "Designer", "country" to "China", "area" to "Zhejiang/Hangzhou",
            "industry" to "Cafe", "staffCount" to "11-50", "scene" to "[\"Product pictures\"]", "company" to "Nimbus"), created.info)
        // The signed-in user's company in DataCenter is now the new one.
        assertEquals(created.id, DataCenter.getInstance().loginInfo.user_info.company.id)
    }

    @Test
    fun joinsWithInvitationCode() {
        // Goes from the first page to the code entry, types the code and presses next; each use
        // starts from the first page.
        fun next(code: String) {
            press(page("CompanyFragment_1"), R.id.cl_join_company)
            press(page("CompanyFragment_2"), R.id.cl_input_company_code)
            val invite = page(CompanyInviteFragment.TAG)
            type(invite, R.id.verify_code_input_view, code)
            press(invite, R.id.btnNext)
        }
        // a code of another length never reaches the server; an unknown one gets the code error
        next("ABC")
        assertTexts(listOf("This invitation code is not valid"), emptyList())
        // No invite request: the three-character code was refused on the page.
        assertTrue(server.requests("/user/create-user-and-invite").isEmpty())
        // Eight characters pass the page's check, so this unknown code reaches the server once and
        // the error comes back from it.
        type(page(CompanyInviteFragment.TAG), R.id.verify_code_input_view, "00000000")
        press(page(CompanyInviteFragment.TAG), R.id.btnNext)
        waitFor("the code error") { "This invitation code is not valid" in AppHarness.visibleTexts(screen) }
        assertEquals(1, server.requests("/user/create-user-and-invite").size)
        // No request page opens for a rejected code.
        assertNull(screen.supportFragmentManager.findFragmentByTag(CompanyRequestFragment.TAG))

        // the code boxes take 8 characters (the layout's maxLength): a ninth is not taken
        type(page(CompanyInviteFragment.TAG), R.id.verify_code_input_view, acme.inviteCode + "9")
        // The ninth character is dropped, leaving exactly the company's code.
        assertEquals(acme.inviteCode, page(CompanyInviteFragment.TAG).findViewById<TextView>(R.id.verify_code_input_view)!!.text.toString())
        press(page(CompanyInviteFragment.TAG), R.id.btnNext)
        waitFor("the request page") { "Joined" in AppHarness.visibleTexts(screen) }
        // The server now lists the account among Acmeshop's members.
        assertTrue(server.account(AppHarness.PHONE).id in acme.memberIds)

        // back on the first page, the same code again: already a member
        press(page(CompanyRequestFragment.TAG), R.id.btnBack)
        // Joining with the same code again ends on the request page with the already-member text.
        next(acme.inviteCode)
        waitFor("the request page") { "You are already a member" in AppHarness.visibleTexts(screen) }
    }

    @Test
    fun joinsByScanningQrCodeFromPhoto() {
        // Both permissions are granted up front, so pressing scan opens the scanner directly.
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        press(page("CompanyFragment_1"), R.id.cl_join_company)
        press(page("CompanyFragment_2"), R.id.cl_scan_company_qrcode)
        val scan = AppHarness.followStartsOver(screen) as ScanCompanyActivity

        // a QR code that is not a company link is refused
        pickPhoto(scan, qrPhoto("https://example.com/menu"))
        // Decoding runs in the background, so the test waits for the alert dialog.
        waitFor("the refusal") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("No valid QR code was found", refused.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the alert keeps the scanner open, and nothing was sent to the invite
        // endpoint.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(scan.isFinishing)
        assertTrue(server.requests("/user/create-user-and-invite").isEmpty())

        // A QR code holding the server's company link for Acmeshop in en-US.
        pickPhoto(scan, qrPhoto(server.companyQrPayload(acme.id, "en-US")))
        // A valid code joins and finishes the scanner.
        waitFor("the join") { scan.isFinishing }
        // Hands control back from the finished scanner to the company screen, which then shows the
        // joined state.
        AppHarness.returnTo(screen, scan)
        assertTexts(listOf("Joined"), emptyList())
        assertTrue(server.account(AppHarness.PHONE).id in acme.memberIds)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoThatIsNoPictureIsRefused() {
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        press(page("CompanyFragment_1"), R.id.cl_join_company)
        press(page("CompanyFragment_2"), R.id.cl_scan_company_qrcode)
        val scan = AppHarness.followStartsOver(screen) as ScanCompanyActivity
        // a file that does not decode: the loading dialog gives way to the no-QR-code message
        pickPhoto(scan, File.createTempFile("note", ".png", AppHarness.app.cacheDir).also { it.writeText("no picture") })
        waitFor("the refusal") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        // A different message from the one for a code that is no company link: here no code was
        // found at all.
        assertEquals("No QR code was found in the photo", refused.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /**
     * Throws if no fragment has that tag, so a page that is not open fails the test at once.
     */
    private fun fragment(tag: String) = screen.supportFragmentManager.findFragmentByTag(tag)!!

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun page(tag: String): View = fragment(tag).requireView()

    /**
     * Clicks the view and lets the app run for waitMs so the click's effects settle; pick uses a
     * shorter wait while retrying.
     */
    private fun press(page: View, id: Int, waitMs: Long = 300) {
        page.findViewById<View>(id)!!.performClick()
        AppHarness.idle(waitMs)
    }

    /**
     * setText goes through the field's input filters, so maxLength applies as it does to typing,
     * which the invite test relies on.
     */
    private fun type(page: View, id: Int, text: String) {
        page.findViewById<EditText>(id)!!.setText(text)
        AppHarness.idle()
    }

    /**
     * Each failure message names the text and all visible texts, so a failure shows what the
     * screen held.
     */
    private fun assertTexts(shown: List<String>, hidden: List<String>) {
        val texts = AppHarness.visibleTexts(screen)
        shown.forEach { assertTrue("$it in $texts", it in texts) }
        hidden.forEach { assertFalse("$it in $texts", it in texts) }
    }

    /** Opens the field's picker and taps the choices in turn (one per level); returns the first level's rows. */
    private fun pick(page: View, field: Int, vararg choices: String): List<String> {
        // the lists arrive from the server after the screen opens: until then a tap opens no picker
        waitFor("the picker's rows") {
            // Presses the field only while no popup shows, then checks whether its list has rows
            // yet, so presses stop once the picker is open and filled.
            if (shadowOf(AppHarness.app).latestPopupWindow?.isShowing != true) press(page, field, 100)
            (shadowOf(AppHarness.app).latestPopupWindow?.contentView?.findViewById<RecyclerView>(R.id.list)?.childCount ?: 0) > 0
        }
        // The same popup serves every level: after each tap its list holds the next level's rows.
        val popup = shadowOf(AppHarness.app).latestPopupWindow
        var first: List<String>? = null
        for (choice in choices) {
            val list = popup.contentView.findViewById<RecyclerView>(R.id.list)!!
            // Only the rows laid out as children are read; the choice must be among them, or
            // indexOf gives -1 and the lookup throws.
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            val labels = rows.map { it.findViewById<TextView>(R.id.tv_content)!!.text.toString() }
            if (first == null) first = labels
            rows[labels.indexOf(choice)].performClick()
            // Lets the next level load or the popup close.
            AppHarness.idle(500)
        }
        // After the last level the popup has closed.
        assertFalse(popup.isShowing)
        // The field shows the choices joined by '/', e.g. Zhejiang/Hangzhou, so substringAfter
        // gives Hangzhou; with one level and no slash it gives the whole text, e.g. Designer.
        assertEquals(choices.last(), page.findViewById<TextView>(field)!!.text.toString().substringAfter('/'))
        return first!!
    }

    /** A photo of a QR code holding text (ZXing's code, written as a PNG). */
    private fun qrPhoto(text: String): File {
        // A 400 by 400 bit matrix; set bits are painted black (0) and the rest white (0xffffff).
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
        // The PNG goes into the app's cache dir and pickPhoto hands it over as a file Uri.
        return File.createTempFile("qrcode", ".png", AppHarness.app.cacheDir).also { ImageIO.write(image, "png", it) }
    }

    /** Presses "Photos" and picks photo in the system's picker. */
    private fun pickPhoto(scan: ScanCompanyActivity, photo: File) {
        scan.findViewById<View>(R.id.iv_scan_from_photos)!!.performClick()
        // The Photos press starts a picker for a result; Robolectric records the start instead of
        // running it.
        val picker = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Answers that start with RESULT_OK and the photo's file Uri, as the system picker would.
        shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    /** Lets the app run until condition holds (replies from the server, decoding), at most 20 s. */
    private fun waitFor(what: String, condition: () -> Boolean) = assertTrue("waited for $what", AppHarness.waitFor(20_000, condition))
}
