/*
 * Robolectric tests of the drawing tab against the local server. They check that the styles, the
 * inspirations and the prompt hint load, that a tapped ratio is marked by the color_2f88fd text
 * colour, and what Generate sends and then shows. They also check that an inspiration's "Use this"
 * fills the prompt, style and ratio once its result returns to the main activity through back().
 */
package im.whale.alivia.drawing

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import im.whale.alivia.R
import im.whale.alivia.drawing.DrawingUser.back
import im.whale.alivia.drawing.DrawingUser.drawingFragment
import im.whale.alivia.drawing.DrawingUser.objectAt
import im.whale.alivia.drawing.DrawingUser.openDrawingTab
import im.whale.alivia.drawing.DrawingUser.opened
import im.whale.alivia.drawing.DrawingUser.samePicture
import im.whale.alivia.drawing.DrawingUser.server
import im.whale.alivia.drawing.DrawingUser.shown
import im.whale.alivia.drawing.DrawingUser.tap
import im.whale.alivia.drawing.DrawingUser.texts
import im.whale.alivia.drawing.DrawingUser.type
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The drawing tab: styles, ratios and inspirations; generate; use an inspiration. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingTabTest {
    /**
     * Stops the server that openDrawingTab started for this test.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun stylesRatiosAndInspirationsLoad() {
        val main = openDrawingTab()
        val tab = drawingFragment(main).binding
        // texts() lists the shown TextViews in view order, which here is the server's style order.
        assertEquals(listOf("Watercolor", "Oil painting", "Pencil sketch", "Anime"), texts(tab.list))
        assertEquals(listOf("A quiet lake at dawn with mist over the water", "A rainy city street at night with neon reflections",
            "A cat reading a book under a warm desk lamp", "A bright flower shop window in spring"), texts(tab.listArt))
        assertEquals("Describe the picture you want, e.g. a cat reading under a lamp", tab.etPrompt.hint.toString())

        // Tapping by text climbs to the nearest clickable ancestor of the matching TextView.
        tap(main, "3:4")
        val blue = ContextCompat.getColor(main, R.color.color_2f88fd)
        // Only the tapped ratio is blue, which shows that choosing one clears the others.
        assertEquals(listOf(false, true, false, false),
            listOf(tab.tvScale11, tab.tvScale34, tab.tvScale43, tab.tvScale916).map { it.currentTextColor == blue })
    }

    @Test
    fun generateFromPromptStyleAndRatio() {
        val main = openDrawingTab()
        val tab = drawingFragment(main).binding
        tap(main, "9:16")
        tap(main, "Oil painting")
        tap(tab.btGenerate)
        // With an empty prompt the button is disabled, so the tap is ignored and no request is
        // sent.
        assertFalse("no prompt yet", tab.btGenerate.isEnabled)
        assertTrue(server.requests("/agi/agi/draw/process").isEmpty())

        type(tab.etPrompt, "A lighthouse on a cliff")
        tap(tab.btGenerate)
        val result = opened(main)
        // The action is empty; shownAfter only waits until iv_content holds a bitmap.
        val picture = DrawingUser.shownAfter(result.findViewById(R.id.iv_content)!!) {}
        val sent = JSONObject(server.requests("/agi/agi/draw/process").single().body)
        // "Oil painting" is sent as effect key "oil", the ratio as its label, and type 1.
        assertEquals(listOf("A lighthouse on a cliff", "9:16", "oil", 1),
            listOf(sent["prompt"], sent["ratio_key"], sent["effect_key"], sent["type"]))
        // The generated image is the last object fetched under /generated/; 288x512 reduces to
        // 9:16, matching the chosen ratio.
        val generated = objectAt(server.requests().last { it.path.startsWith("/generated/") }.path)
        assertEquals(288 to 512, generated.width to generated.height)
        // The shown bitmap may be resampled, so it is compared after scaling, within a colour
        // tolerance.
        assertTrue(samePicture(generated, picture))
    }

    @Test
    fun inspirationFillsTheForm() {
        val main = openDrawingTab()
        val tab = drawingFragment(main).binding
        tap(main, "A cat reading a book under a warm desk lamp")
        val detail = opened(main)
        // The detail screen fills in after loading, so the test waits until the style text is
        // present.
        DrawingUser.waitUntil("the inspiration") { texts(detail.window.decorView).contains("Pencil sketch") }
        assertTrue(texts(detail.window.decorView).containsAll(listOf("A cat reading a book under a warm desk lamp", "Pencil sketch", "1:1")))

        tap(detail, "Use this")
        // "Use this" finishes the detail screen; back() hands its result to main, which then fills
        // the form.
        back(detail)
        assertEquals("A cat reading a book under a warm desk lamp", tab.etPrompt.text.toString())
        val styles = tab.list
        // A style counts as chosen when its v_select marker is visible; only the rows currently
        // attached to the list are checked.
        val chosen = (0 until styles.childCount).map { styles.getChildAt(it) }
            .filter { it.findViewById<android.view.View>(R.id.v_select)!!.visibility == android.view.View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.tv_title)!!.text.toString() }
        assertEquals(listOf("Pencil sketch"), chosen)
        assertEquals(ContextCompat.getColor(main, R.color.color_2f88fd), tab.tvScale11.currentTextColor)
        // Enabled because the inspiration's prompt is not empty.
        assertTrue(tab.btGenerate.isEnabled)
    }
}
