/*
 * Checks the shared widgets inside one Robolectric activity by driving their views directly:
 * setting text, clicking, sending touch events and showing dialogs. Each test then reads back
 * visibility, text, the dialog the activity shows, or what the widget handed to its listener.
 * Several steps end by finishing the activity, so within a test the checks run while the activity
 * is still live and finishing comes last in its section.
 */
package im.whale.isd.common.widget

import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import im.whale.isd.common.R
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.TestBActivity
import im.whale.isd.common.widget.wheel.WheelView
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
import org.robolectric.shadows.ShadowDialog

/** The common widgets a user meets: texts shown, taps and input handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WidgetsTest {
    /**
     * JUnit makes a new test-class instance for each test, so every test gets its own activity.
     * setup() drives it through create, start and resume, and a test that finishes it cannot
     * affect the others.
     */
    private val activity = Robolectric.buildActivity(TestBActivity::class.java).setup().get()

    @Test
    fun searchBarHandsOverWhatIsTyped() {
        val typed = mutableListOf<String>()
        // The listener collects every string the bar hands over, so the list records the order of
        // reports.
        val bar = SearchBar(activity).apply { setListener { typed += it } }
        // This bar has no attributes, and setting text reports it at once and reveals the clear
        // button.
        bar.binding.input.setText("notes")
        assertEquals(View.VISIBLE, bar.binding.clear.visibility)
        // Clearing empties the input, which reports an empty string and hides the clear button
        // again.
        bar.binding.clear.performClick()
        assertEquals(listOf("notes", ""), typed)
        assertEquals(View.GONE, bar.binding.clear.visibility)

        // With instant_search off, typing reports nothing, and only the keyboard's search action
        // hands the text over, prefixed by this listener.
        val onSearch = SearchBar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.instant_search, "false")
            .addAttribute(R.attr.hint_text, "Search notes").build()).apply { setListener { typed += "search:$it" } }
        assertEquals("Search notes", onSearch.binding.input.hint.toString())
        onSearch.binding.input.setText("draw")
        onSearch.binding.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("search:draw", typed.last())
        // The three entries are "notes", "" and "search:draw", so typing "draw" into the second
        // bar added nothing of its own.
        assertEquals(3, typed.size)
        // Cancel finishes the hosting activity rather than only clearing the input.
        onSearch.binding.cancel.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun buttonsTitleBarsAndHints() {
        val clicks = mutableListOf<String>()
        val two = TwoButton(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.left_text, "No")
            .addAttribute(R.attr.right_text, "Yes").build())
        // The handlers are given left first, then right, and they record "no" and "yes" in click
        // order.
        two.setOnClick({ clicks += "no" }, { clicks += "yes" })
        assertEquals("No" to "Yes", two.binding.btnLeft.text.toString() to two.binding.btnRight.text.toString())
        two.binding.btnLeft.performClick()
        two.binding.btnRight.performClick()
        // Single-button mode hides the left button and keeps the right one.
        two.setSingleButton(true)
        assertEquals(View.GONE, two.binding.btnLeft.visibility)

        val bar = ViewTopTitleBar(activity)
        bar.setTvCenter("Feedback")
        bar.setTvRight("Send", 0) { clicks += "send" }
        assertEquals("Feedback", bar.findViewById<TextView>(R.id.tvCenter)!!.text.toString())
        bar.setTitleIconVisible(true)
        assertEquals(View.VISIBLE, bar.titleIconView.visibility)
        bar.tvRight.performClick()
        // The list shows that each handler ran once, in the order of the clicks.
        assertEquals(listOf("no", "yes", "send"), clicks)
        // The back icon finishes the activity.
        bar.findViewById<View>(R.id.ivBack)!!.performClick()
        assertTrue(activity.isFinishing)

        val hint = LoadingHintView(activity)
        // The hint starts hidden, and hideView sets INVISIBLE rather than GONE, so the view keeps
        // its layout space.
        assertFalse(hint.isVisible)
        hint.showView()
        assertTrue(hint.isVisible)
        hint.hideView()
        assertEquals(View.INVISIBLE, hint.visibility)
    }

    @Test
    fun loadingDialogOfAScreen() {
        activity.showLoadingDialog("Saving…")
        // getLatestDialog returns the most recently shown dialog, which is the loading dialog just
        // opened.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Saving…", dialog.findViewById<TextView>(R.id.content)!!.text.toString())
        activity.dismissLoadingDialog()
        assertFalse(dialog.isShowing)
        // Called with no text, the dialog falls back to the loading_text string resource.
        activity.showLoadingDialog()
        assertEquals(activity.getString(R.string.loading_text), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content)!!.text.toString())
    }

    @Test
    fun wheelFollowsTheFinger() {
        // The wheel gets ten entries, "0" to "9", so the last valid index is 9.
        val wheel = WheelView(activity).apply { entries = (0 until 10).map { "$it" } }
        // Measuring at exactly 200 by 500 px and then laying out gives the wheel a size before any
        // touch arrives.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        wheel.layout(0, 0, 200, 500)
        val t = SystemClock.uptimeMillis()
        // Every event shares down time t and x = 100, the middle of the 200 px width, and only the
        // action, y and event time change.
        fun touch(action: Int, y: Float, at: Long) = wheel.dispatchTouchEvent(MotionEvent.obtain(t, at, action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 400f, t)
        // An upward drag of 200 px, from y 400 to 200, moves the selection to index 2.
        touch(MotionEvent.ACTION_MOVE, 200f, t + 500)
        assertEquals(2, wheel.currentIndex)
        // The finger lifts 1.5 s after the last move without travelling further, so no fling speed
        // is added.
        touch(MotionEvent.ACTION_UP, 200f, t + 2000)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        // After the settle animation runs, the selection is still 2, so settling does not move it.
        wheel.computeScroll()
        assertEquals(2, wheel.currentIndex)
        wheel.currentIndex = 42
        // An index of 42 is clamped to the last entry, 9.
        assertEquals(9, wheel.currentIndex)
    }
}
