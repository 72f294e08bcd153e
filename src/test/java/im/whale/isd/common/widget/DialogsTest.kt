/*
 * Shows each common dialog on an AppCompatActivity created with the test instance, then pumps the
 * main looper so fragment transactions and layout complete. It reads the views through the
 * dialog's binding and clicks buttons to collect what the callbacks report. List rows are reached
 * by forcing a measure and layout of the RecyclerView so that view holders exist. The update test
 * first asks the local server for its offer and caches it for UpdateDialog. It then checks that
 * the download is dropped on a wrong MD5 and kept on the right one.
 */
package im.whale.isd.common.widget

import android.Manifest
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tellalor.base.utils.FileUtil
import com.tellalor.framework.engine.XEngine
import im.whale.isd.common.model.bean.UpdateApkRequest
import im.whale.isd.common.test.TestServer
import im.whale.isd.common.widget.dialog.UpdateDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import im.whale.isd.common.R
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.widget.dialog.CommonDialog
import im.whale.isd.common.widget.dialog.CommonListDialog
import im.whale.isd.common.widget.dialog.CommonSelectListDialog
import im.whale.isd.common.widget.dialog.RetCallback
import im.whale.isd.common.widget.dialog.TipDialog
import im.whale.isd.common.widget.dialog.date.DateDialog
import im.whale.isd.common.widget.dialog.date.DateForHourDialog
import im.whale.isd.common.widget.dialog.date.SelectTimeDialogStyle
import im.whale.isd.common.widget.dialog.date.ext.showDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import java.util.Calendar

/** The common dialogs show what they are given and hand the user's choice back through their callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DialogsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity
     * and fragment manager.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * A DialogFragment's show only commits a transaction; draining the main looper runs it, so the
     * dialog's binding exists before it is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A RecyclerView creates no view holders until it is laid out. Measuring at an exact 1080 by
     * 1920 and laying out binds the visible rows. The !! fails the test if the requested position
     * is not among them.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun tipDialogTextsAndChoices() {
        val got = mutableListOf<Int>()
        val phrase = activity.getString(R.string.privacy_dialog_content_in_text)
        // The list names which substrings of the description become clickable: here the phrase
        // from resources and "policy", both present in the text.
        val dialog = TipDialog.newInstance({ got += it }, "Terms", "Read $phrase and the policy", arrayListOf(phrase, "policy"), "Agree", "Leave")
        dialog.show(activity.supportFragmentManager, "tip")
        idle()
        assertEquals(listOf("Terms", "Read $phrase and the policy", "Agree", "Leave"),
            listOf(dialog.binding.tipTv, dialog.binding.descTv, dialog.binding.confirmTv, dialog.binding.cancelTv).map { it.text.toString() })
        val spans = (dialog.binding.descTv.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Spans are clicked in text order. The phrase comes before "policy", so the first click
        // reports CONTENT_USER_CLICK and the second CONTENT_PRIVACY_CLICK, and confirm then adds
        // SUCCESS.
        spans.sortedBy { (dialog.binding.descTv.text as Spanned).getSpanStart(it) }.forEach { it.onClick(dialog.binding.descTv) }
        dialog.binding.confirmTv.performClick()
        assertEquals(listOf(TipDialog.CONTENT_USER_CLICK, TipDialog.CONTENT_PRIVACY_CLICK, RetCallback.SUCCESS), got)

        // With an empty description and no phrases, the description view is hidden and cancel
        // reports FAIL.
        val other = TipDialog.newInstance({ got += it }, "T", "")
        other.show(activity.supportFragmentManager, "tip2")
        idle()
        assertEquals(View.GONE, other.binding.descTv.visibility)
        other.binding.cancelTv.performClick()
        assertEquals(RetCallback.FAIL, got.last())
    }

    @Test
    fun commonDialogButtons() {
        val clicks = mutableListOf<String>()
        // All texts and listeners are set before show. The assertions after idle find them on the
        // views.
        val dialog = CommonDialog().apply {
            setTitle("Sign out?")
            setContent("You will need to sign in again.")
            setLeftText("Cancel", leftClickListener = { clicks += "left" })
            setRightText("Sign out", rightClickListener = { clicks += "right" })
        }
        dialog.show(activity.supportFragmentManager, "common")
        idle()
        val b = dialog.binding
        assertEquals("Sign out?", b.tvTitle.text.toString())
        // The content string appears as the one TextView child of flContent.
        assertTrue(b.flContent.childCount == 1 && (b.flContent.getChildAt(0) as TextView).text == "You will need to sign in again.")
        assertEquals("Cancel" to "Sign out", b.twoButton.binding.btnLeft.text.toString() to b.twoButton.binding.btnRight.text.toString())
        // Each button's listener runs once, in click order.
        b.twoButton.binding.btnLeft.performClick()
        b.twoButton.binding.btnRight.performClick()
        assertEquals(listOf("left", "right"), clicks)

        // Only the single-button text is given. The left button is hidden and, with no title set,
        // so is the title view.
        val single = CommonDialog().apply { setSingleButton("OK") }
        single.show(activity.supportFragmentManager, "single")
        idle()
        assertEquals(View.GONE, single.binding.twoButton.binding.btnLeft.visibility)
        assertEquals(View.GONE, single.binding.tvTitle.visibility)
    }

    @Test
    fun listDialogsReturnTheTappedRow() {
        val picked = mutableListOf<Int>()
        var closed = false
        val list = CommonListDialog()
        list.showDialog(activity.supportFragmentManager, arrayOf("Red", "Green", "Blue"), 0, "list", "Colour", { picked += it }, { closed = true })
        idle()
        assertEquals("Colour", list.binding.tvTitle.text.toString())
        val row = list.binding.listView.row(2)
        assertEquals("Blue", row.findViewById<TextView>(R.id.text)!!.text.toString())
        // Tapping row 2 reports index 2 and also runs the close callback.
        row.performClick()
        idle()
        assertEquals(listOf(2), picked)
        assertTrue(closed)

        val select = CommonSelectListDialog().apply {
            // setIndex(1) marks the middle row as selected when the dialog shows, as the
            // iv_selected check on row 1 confirms.
            setTitle("Size"); setData(arrayOf("S", "M", "L")); setIndex(1)
            setCallback(object : CommonSelectListDialog.CallBack {
                // 10 is added to the returned index so these picks can be told apart from the list
                // dialog's in the shared list.
                override fun callback(ret: Int) { picked += 10 + ret }
                override fun onDismiss() {}
            })
        }
        select.show(activity.supportFragmentManager, "select")
        idle()
        assertEquals(View.VISIBLE, select.binding.listView.row(1).findViewById<View>(R.id.iv_selected)!!.visibility)
        // After row 0 is tapped, the callback gets 0, recorded as 10, and the selection mark moves
        // from row 1 to row 0.
        select.binding.listView.row(0).performClick()
        idle()
        assertEquals(10, picked.last())
        assertEquals(View.VISIBLE, select.binding.listView.row(0).findViewById<View>(R.id.iv_selected)!!.visibility)
        assertEquals(View.GONE, select.binding.listView.row(1).findViewById<View>(R.id.iv_selected)!!.visibility)
    }

    @Test
    fun datePickersReturnTheChosenTime() {
        var chosen: Calendar? = null
        val date = DateDialog().apply {
            // Only year, month and day are fixed here; hour and minute come from the wheels set
            // below.
            setCalendar(Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5) }, true)
            setDateSelect(object : DateDialog.DateSelectListener {
                override fun onSelected(calendar: Calendar) { chosen = calendar }
                override fun onClear() {}
            })
        }
        date.show(activity.supportFragmentManager, "date")
        idle()
        // The hour wheel has 24 entries, so index 9 gives hour 9, and index 30 on the minute wheel
        // gives minute 30, as the returned calendar shows.
        assertEquals(24, date.binding.wheelHour.entries.size)
        date.binding.wheelHour.currentIndex = 9
        date.binding.wheelMinute.currentIndex = 30
        date.binding.tvConfirm.performClick()
        assertEquals(listOf(2024, Calendar.MARCH, 5, 9, 30), chosen!!.let {
            listOf(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH], it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) })

        var confirmed: List<Int>? = null
        val hour = DateForHourDialog()
        // Seconds are zeroed, so the wheels open at 8:15:00 and only the second wheel changes
        // below.
        val calendar = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 15); set(Calendar.SECOND, 0) }
        // HOUR_MINUTE_SECOND hides the day wheel and shows a 60-entry second wheel. The trailing
        // lambda receives hour, minute and second on confirm, and its result decides whether the
        // time is accepted: here any hour below 23.
        hour.showDialog(activity.supportFragmentManager, SelectTimeDialogStyle.HOUR_MINUTE_SECOND, "hour", calendar, "Start", -1,
            object : DateForHourDialog.DateSelectListener {
                override fun onSelected(calendar: Calendar) { chosen = calendar }
                override fun onReset() {}
            }) { h, m, s -> confirmed = listOf(h, m, s); h < 23 }
        idle()
        val b = hour.binding
        assertEquals("Start", b.tvTitle.text.toString())
        assertEquals(listOf(8, 15), listOf(b.wheelHour.currentIndex, b.wheelMinute.currentIndex))
        assertEquals(View.GONE, b.wheelDay.visibility)
        assertEquals(60, b.wheelSecond.entries.size)
        b.wheelSecond.currentIndex = 45
        b.tvConfirm.performClick()
        // Confirm passes 8, 15 and 45 to the check, which returns true, so onSelected then gets a
        // calendar with second 45.
        assertEquals(listOf(8, 15, 45), confirmed)
        assertEquals(45, chosen!![Calendar.SECOND])
        // the caller's check can refuse the time
        b.wheelHour.currentIndex = 23
        chosen = null
        // Hour 23 makes the check return false. The check still ran, as confirmed shows, but
        // onSelected is not called.
        b.tvConfirm.performClick()
        assertEquals(23, confirmed!![0])
        assertFalse(chosen != null)
    }

    @Test
    fun updateDialogDownloadsTheNewVersion() {
        // what the update check caches for the dialog: the package the server offers (ZONE app-update/query)
        val server = TestServer.get()
        // A plain OkHttpClient is enough to read the server's offer, which holds the version code,
        // URL path and MD5 used below.
        val body = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/bapi/alivia/app-update/query")
            .post("""{"platform":"Android","group":"AGI"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().use { it.body!!.string() }
        val offer = JsonParser.parseString(body).asJsonObject["data"].asJsonObject
        // The cache entry is keyed by UpdateApkRequest's class name. Only the MD5 differs between
        // the two download attempts.
        fun cache(md5: String) = XEngine.setMMapCache(UpdateApkRequest::class.java.name, Gson().toJson(mapOf(
            "versionCode" to offer["version_code"].asInt, "urlPath" to offer["url_path"].asString, "md5" to md5)))
        // Storage permissions are granted up front, since the package is written under the apks
        // directory checked below.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        val dialog = UpdateDialog(activity)
        dialog.setTitle("Version 2")
        dialog.setContent("Faster drawing")
        dialog.show()
        idle()
        // UpdateDialog is shown as a plain dialog, so its window is found through ShadowDialog
        // instead of a fragment binding.
        val window = ShadowDialog.getLatestDialog()
        fun text(id: Int) = window.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Version 2" to "Faster drawing", text(R.id.title) to text(R.id.content))

        // a package whose MD5 differs is dropped and the dialog offers a retry
        cache("0".repeat(32))
        // A wrong checksum fails the download: the confirm button's text becomes the retry string,
        // and the failure toast shows.
        window.findViewById<View>(R.id.confirm)!!.performClick()
        TestServer.await("retry") { text(R.id.confirm) == activity.getString(R.string.update_button_retry) }
        assertEquals(activity.getString(R.string.download_apk_failed), ShadowToast.getTextOfLatestToast())

        // the right package is kept and handed to the installer (here: the install permission page first)
        cache(offer["md5"].asString)
        window.findViewById<View>(R.id.confirm)!!.performClick()
        TestServer.await("install") { shadowOf(activity).peekNextStartedActivity() != null }
        // The first activity started is the settings page for unknown app sources. The kept file
        // is named after the MD5, with .apk, in the apks directory.
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivity.action)
        assertTrue(java.io.File(FileUtil.getSdCardPath("apks"), offer["md5"].asString + ".apk").isFile)
        // Cancel closes the dialog even after a finished download, as isShowing confirms.
        window.findViewById<View>(R.id.cancel)!!.performClick()
        assertFalse(window.isShowing)
    }
}
