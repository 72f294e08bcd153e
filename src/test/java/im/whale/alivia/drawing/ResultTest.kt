/*
 * Checks the actions on a generated drawing's result screen, each test starting from
 * DrawingUser.generated against the local server. Tests open a sub-screen (repaint, poster or
 * edit), act in it and go back. They then compare what was uploaded or sent to the server with
 * what the result screen now shows, fetching generated pictures with objectAt and comparing them
 * with samePicture. lastGenerated reads the server's request log, so it must be called right after
 * the picture in question has loaded. The last test registers TestGallery as the media provider
 * before saving.
 */
package im.whale.alivia.drawing

import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import im.whale.alivia.R
import im.whale.alivia.drawing.DrawingUser.back
import im.whale.alivia.drawing.DrawingUser.dialog
import im.whale.alivia.drawing.DrawingUser.generated
import im.whale.alivia.drawing.DrawingUser.objectAt
import im.whale.alivia.drawing.DrawingUser.opened
import im.whale.alivia.drawing.DrawingUser.samePicture
import im.whale.alivia.drawing.DrawingUser.server
import im.whale.alivia.drawing.DrawingUser.shown
import im.whale.alivia.drawing.DrawingUser.tap
import im.whale.alivia.drawing.DrawingUser.tapAt
import im.whale.alivia.drawing.DrawingUser.texts
import im.whale.alivia.drawing.DrawingUser.type
import im.whale.alivia.drawing.widget.doodle.DoodleText
import im.whale.alivia.drawing.widget.doodle.DoodleView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** On the result of a generation: repaint, poster, edit the prompt, save, share, leave. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultTest {
    @After
    fun stop() = server.stop()

    /** The URL of the last picture the server generated (the one the result screen loaded). */
    private fun lastGenerated() = server.baseUrl() + server.requests().last { it.path.startsWith("/generated/draw/") }.path

    private fun confirm(screen: android.app.Activity) = screen.findViewById<View>(R.id.tv_confirm)!!

    /**
     * The doodle view is the container's first child, added once the picture has loaded; before
     * that the cast fails.
     */
    private fun doodle(screen: android.app.Activity) = screen.findViewById<ViewGroup>(R.id.doodle_container)!!.getChildAt(0) as DoodleView

    @Test
    fun paintAMaskAndRepaint() {
        val result = generated()
        val first = lastGenerated()
        tap(result, "Repaint")
        val change = opened(result)
        // Waits for that child to exist before doodle(change) reads it.
        DrawingUser.waitUntil("the picture to paint on") { change.findViewById<ViewGroup>(R.id.doodle_container)!!.childCount > 0 }
        val doodle = doodle(change)
        val y = doodle.height / 2f
        // Strokes a horizontal line at mid-height, from 30% to 70% of the width, through five
        // points.
        DrawingUser.drag(doodle, (3..7).map { doodle.width * it / 10f to y })
        // A mask alone is not enough: confirm stays disabled until a description is given.
        assertFalse("nothing described yet", confirm(change).isEnabled)

        tap(change.findViewById(R.id.tv_content)!!)
        type(dialog(change, "drawImgChangeContentDialog").findViewById<EditText>(R.id.et_content)!!, "A red balloon")
        tap(change, "Confirm")
        val repainted = DrawingUser.shownAfter(result.findViewById(R.id.iv_content)!!) { back(change) }
        val mask = DrawingUser.uploads().single()
        val sent = JSONObject(server.requests("/agi/agi/draw/temp/process").single().body)
        // The repaint request carries the first picture, the uploaded mask's URL, the typed text
        // and type 2.
        assertEquals(listOf(first, server.baseUrl() + mask.path, "A red balloon", 2),
            listOf(sent["image"], sent.getJSONObject("inpaint")["masked_img_url"], sent["prompt"], sent["type"]))

        val masked = DrawingUser.decode(mask.data)
        // The mask is transparent in the centre, where the stroke went, and opaque at 10% of the
        // height, away from it.
        assertEquals(0, Color.alpha(masked.getPixel(masked.width / 2, masked.height / 2)))
        assertEquals(255, Color.alpha(masked.getPixel(masked.width / 2, masked.height / 10)))
        val before = objectAt(first)
        val after = objectAt(lastGenerated())
        // The pixel at (256, 256), near the stroke, changes, while (256, 40) above it stays the
        // same.
        assertNotEquals(before.getPixel(256, 256), after.getPixel(256, 256))
        assertEquals(before.getPixel(256, 40), after.getPixel(256, 40))
        assertTrue(samePicture(after, repainted))
    }

    @Test
    fun posterFromATemplateWithItsText() {
        val result = generated()
        val picture = objectAt(lastGenerated())
        tap(result, "Poster")
        val poster = opened(result)
        val templates = poster.findViewById<RecyclerView>(R.id.list)!!
        DrawingUser.waitUntil("the picture and the templates") {
            poster.findViewById<ViewGroup>(R.id.doodle_container)!!.childCount > 0 && templates.childCount > 0
        }
        tap(confirm(poster))
        // Without a template chosen, confirm leaves the poster screen open.
        assertFalse("no template chosen", poster.isFinishing)

        tap(templates.getChildAt(0))
        val doodle = doodle(poster)
        val texts = doodle.allItem.map { (it as DoodleText).text }
        // The first template adds two text items, in this order.
        assertEquals(listOf("Spring sale", "Up to 30% off"), texts)
        // getBounds fills the title's bounds in bitmap coordinates, the same space as the made
        // picture checked below.
        val title = RectF().also { (doodle.allItem[0] as DoodleText).getBounds(it) }
        // toBitmapX(1) - toBitmapX(0) gives bitmap pixels per view pixel, so its inverse gives
        // view pixels per bitmap pixel; if one view pixel covers 2 bitmap pixels, scale is 0.5.
        val scale = 1 / (doodle.toBitmapX(1f) - doodle.toBitmapX(0f))
        // Treats toBitmapX(v) as a*v + b and inverts it: v = (x - b) / a, which equals x*scale -
        // b*scale.
        val x = title.centerX() * scale - doodle.toBitmapX(0f) * scale
        val y = title.centerY() * scale - doodle.toBitmapY(0f) * scale
        // Two taps on the title bring up the createTextDialog used below.
        tapAt(doodle, x, y)
        tapAt(doodle, x, y)
        type(dialog(poster, "createTextDialog").findViewById(R.id.doodle_selectable_edit)!!, "Summer sale")
        tap(poster, "Confirm")
        assertEquals("Summer sale", (doodle.allItem[0] as DoodleText).text)

        tap(confirm(poster))
        val shownPoster = DrawingUser.shownAfter(result.findViewById(R.id.iv_content)!!) { back(poster) }
        val upload = DrawingUser.uploads().single()
        val made = DrawingUser.decode(upload.data)
        assertEquals(picture.width to picture.height, made.width to made.height)
        var white = 0
        var changedBelow = 0
        // Over every second pixel, a changed white pixel above 4 px below the title's bottom
        // counts as title text; any change between there and 80% of the height fails the test, and
        // the bottom fifth is not checked.
        for (py in 0 until made.height step 2) for (px in 0 until made.width step 2) {
            if (made.getPixel(px, py) == picture.getPixel(px, py)) continue
            if (py < title.bottom + 4 && made.getPixel(px, py) == Color.WHITE) white++
            if (py >= title.bottom + 4 && py < made.height * 0.8) changedBelow++
        }
        assertTrue("the title's text is drawn", white > 20)
        assertEquals(0, changedBelow)
        assertTrue(samePicture(made, shownPoster))
    }

    @Test
    fun editThePromptAndRegenerate() {
        val result = generated("A lighthouse on a cliff")
        // The id is the generated file's name without .png, which the regenerate request must send
        // back as pre_draw_id.
        val firstId = lastGenerated().substringAfterLast('/').removeSuffix(".png")
        tap(result, "Edit")
        val edit = opened(result)
        val prompt = edit.findViewById<EditText>(R.id.et_prompt)!!
        assertEquals("A lighthouse on a cliff", prompt.text.toString())
        // An empty prompt keeps the edit screen open.
        type(prompt, "")
        tap(confirm(edit))
        assertFalse("empty prompt", edit.isFinishing)

        type(prompt, "A lighthouse at night")
        tap(confirm(edit))
        val regenerated = DrawingUser.shownAfter(result.findViewById(R.id.iv_content)!!) { back(edit) }
        val sent = JSONObject(server.requests("/agi/agi/draw/process").last().body)
        assertEquals(listOf("A lighthouse at night", firstId), listOf(sent["prompt"], sent["pre_draw_id"]))
        assertTrue(samePicture(objectAt(lastGenerated()), regenerated))
    }

    @Test
    fun saveShareAndLeave() {
        // Registers TestGallery under the media authority, so the app's gallery save lands in
        // TestGallery.saved.
        Robolectric.setupContentProvider(TestGallery::class.java, "media")
        val result = generated()
        val url = lastGenerated()
        tap(result.findViewById(R.id.iv_save)!!)
        DrawingUser.waitUntil("the picture in the gallery") { TestGallery.saved.isNotEmpty() }
        val saved = DrawingUser.decode(TestGallery.saved.single())
        // The saved file must be the 512 x 512 generated picture itself.
        assertEquals(512 to 512, saved.width to saved.height)
        assertTrue(samePicture(objectAt(url), saved))

        tap(result, "Share")
        tap(result, "More")
        // More starts a send intent whose text is the picture's URL.
        val shared = shadowOf(result).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, url), listOf(shared.action, shared.getStringExtra(Intent.EXTRA_TEXT)))

        // Creates a note on the server first, so the save-to-note dialog has one to list.
        DrawingUser.api("/agi/agi/note/create", JSONObject().put("title", "Lighthouses").put("deltas", org.json.JSONArray()))
        tap(result, "Share")
        tap(result, "Save to a note")
        DrawingUser.waitUntil("the notes") { texts(dialog(result, "saveIdeaNoteDialog")).contains("Lighthouses") }
        tap(result, "Lighthouses")
        DrawingUser.waitUntil("the picture in the note") { server.notes().single().deltas.any { it.contains(url) } }

        // Slows drawing by 3 s, so the new generation is still running when back is tapped and the
        // leave dialog appears.
        server.setDrawDelayMillis(3000)
        tap(result, "Generate again")
        tap(result.findViewById(R.id.iv_back)!!)
        assertTrue(texts(dialog(result, "cancelGenerateDialog")).contains("Leave this page?"))
        // Stay keeps the screen open; tapping back again and choosing Leave finishes it.
        tap(result, "Stay")
        assertFalse(result.isFinishing)
        tap(result.findViewById(R.id.iv_back)!!)
        tap(result, "Leave")
        assertTrue(result.isFinishing)
    }
}
