/*
 * Drives the photo preprocessing screens against the local server and checks the pictures each
 * screen returns and the requests it sends. Each test starts from photoInPreprocess, and most
 * first cut out the middle part. A test then opens a sub-screen such as crop or rotate. That
 * screen's result intent carries three file paths, which layers decodes and assertInStep compares
 * sample by sample. Undo and redo are checked by reading the content view's picture before and
 * after a tap.
 */
package im.whale.alivia.drawing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import im.whale.alivia.R
import im.whale.alivia.drawing.DrawingUser.back
import im.whale.alivia.drawing.DrawingUser.cutOutMiddle
import im.whale.alivia.drawing.DrawingUser.decode
import im.whale.alivia.drawing.DrawingUser.drawingFragment
import im.whale.alivia.drawing.DrawingUser.opened
import im.whale.alivia.drawing.DrawingUser.photoInPreprocess
import im.whale.alivia.drawing.DrawingUser.server
import im.whale.alivia.drawing.DrawingUser.shown
import im.whale.alivia.drawing.DrawingUser.tap
import im.whale.alivia.drawing.DrawingUser.tapAt
import im.whale.alivia.drawing.DrawingUser.texts
import im.whale.alivia.drawing.DrawingUser.type
import im.whale.alivia.main.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

/**
 * Preprocessing the album's photo (300 x 200: blue, a red square in the middle, a green corner top left):
 * parts cut out, crop, rotate and mirror, undo/redo and confirm.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreprocessTest {
    /**
     * Runs after every test, pass or fail, so the shared server never outlives the test that used
     * it.
     */
    @After
    fun stop() = server.stop()

    /**
     * The part, crop and rotate screens share this confirm button, and the !! fails the test at
     * once if a screen lacks it.
     */
    private fun confirm(screen: Activity) = screen.findViewById<View>(R.id.tv_confirm)!!

    /** The three pictures a screen returned (img, origin_img, mask_img). */
    private fun layers(screen: Activity): List<Bitmap> {
        // Reads the intent the screen passed to setResult; a missing extra throws at the !! below
        // and fails the test.
        val result = org.robolectric.Shadows.shadowOf(screen).resultIntent
        // The order is fixed: index 0 is the cut-out, 1 the origin and 2 the mask, as assertInStep
        // and the tests destructure them.
        return listOf("img", "origin_img", "mask_img").map { decode(File(result.getStringExtra(it)!!)) }
    }

    /** The layers line up: the cut-out is opaque where the mask is white and shows the origin's colours there. */
    private fun assertInStep(layers: List<Bitmap>) {
        val (img, origin, mask) = layers
        // All three sizes go into a set, so a set of size one means the layers share width and
        // height.
        assertEquals(1, listOf(img, origin, mask).map { it.width to it.height }.toSet().size)
        var agree = 0
        var samples = 0
        // Samples a grid every 5 pixels in both directions; for a 300 x 200 layer that is 60 x 40
        // = 2400 samples.
        for (y in 0 until img.height step 5) for (x in 0 until img.width step 5) {
            samples++
            val inside = Color.red(mask.getPixel(x, y)) > 128
            val opaque = Color.alpha(img.getPixel(x, y)) > 128
            // A sample agrees when mask and cut-out both say inside, or both say outside; where
            // the cut-out is opaque, its red must also be within 32 of the origin's red.
            if (inside == opaque && (!opaque || abs(Color.red(img.getPixel(x, y)) - Color.red(origin.getPixel(x, y))) < 32)) agree++
        }
        // Up to 3% of samples may disagree; with 2400 samples, agree must exceed 2328.
        assertTrue("$agree of $samples", agree > samples * 0.97)
    }

    /** The rotate screen, its three layers loaded. */
    private fun turnScreen(pre: Activity): Activity {
        tap(pre, "Rotate")
        val rotate = opened(pre)
        val views = listOf(R.id.iv_rotate, R.id.iv_rotate_origin, R.id.iv_rotate_mask).map { rotate.findViewById<ImageView>(it)!! }
        // Tapping before all three views have a drawable would act on empty layers, so this waits
        // for them.
        DrawingUser.waitUntil("the three layers") { views.all { it.drawable != null } }
        return rotate
    }

    @Test
    fun partsSelectedAndCutOut() {
        val (pre, part) = photoInPreprocess()
        val view = part.findViewById<View>(R.id.iv_content)!!
        // Taps near the right edge at mid-height, away from the red square, so no part is chosen
        // and confirm must leave the screen open.
        tapAt(view, view.width - 2f, view.height / 2f)
        tap(confirm(part))
        assertFalse("no part chosen", part.isFinishing)

        cutOutMiddle(part)
        val photo = pre.intent.getStringExtra("img")!!
        // Asks the server for the photo's parts directly, so the expected contour is the one the
        // screen itself received.
        val parts = DrawingUser.api("/agi/agi/draw/extra/mask", JSONObject().put("img_url", photo)).getJSONObject("data")
        val sent = JSONObject(server.requests("/agi/agi/draw/extra/masked/image").single().body)
        assertEquals(photo, sent["img_url"])
        // Exactly one contour is sent, and it equals the first contour the server reports for the
        // photo.
        assertEquals(parts.getJSONArray("mask_contours").getJSONArray(0).toString(), sent.getJSONArray("mask_contours").getJSONArray(0).toString())
        assertEquals(1, sent.getJSONArray("mask_contours").length())
        val cutOut = shown(pre.findViewById<ImageView>(R.id.iv_content)!!)
        // The centre keeps the red square, while the top-left corner, where the green patch was,
        // is fully transparent.
        assertEquals(Color.RED, cutOut.getPixel(cutOut.width / 2, cutOut.height / 2))
        assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)))
    }

    @Test
    fun cropThreeLayersInStep() {
        val pre = cutOutMiddle(photoInPreprocess().second)
        tap(pre, "Crop")
        val crop = opened(pre)
        val views = listOf(R.id.image_view_crop, R.id.image_view_crop_origin, R.id.image_view_crop_mask).map { crop.findViewById<ImageView>(it)!! }
        DrawingUser.waitUntil("the three layers") { views.all { it.drawable != null } }
        tap(confirm(crop))
        // Confirming without a ratio leaves the crop screen open.
        assertFalse("no ratio chosen", crop.isFinishing)

        tap(crop, "1:1")
        val image = crop.findViewById<View>(R.id.image_view_crop)!!
        // Drags from the centre 60 px right and 10 px down in three steps before confirming, so
        // the crop covers a shifted area.
        DrawingUser.drag(image, listOf(image.width / 2f to image.height / 2f, image.width / 2f + 30 to image.height / 2f + 5, image.width / 2f + 60 to image.height / 2f + 10))
        tap(confirm(crop))
        // shownAfter returns the picture the content view shows once the crop screen's result has
        // come back to the preprocess screen.
        val shownNow = DrawingUser.shownAfter(pre.findViewById(R.id.iv_content)!!) { back(crop) }
        val cropped = layers(crop)
        // The 1:1 ratio must give a square, both in the returned layers and in what the preprocess
        // screen shows.
        assertEquals(cropped[0].width, cropped[0].height)
        assertInStep(cropped)
        assertEquals(shownNow.width, shownNow.height)
    }

    @Test
    fun rotateAndMirrorThreeLayers() {
        val pre = cutOutMiddle(photoInPreprocess().second)
        val rotate = turnScreen(pre)
        tap(confirm(rotate))
        assertFalse("not turned yet", rotate.isFinishing)

        // Right 90° turns 300 x 200 into 200 x 300 and moves the top-left green corner to the top
        // right; the vertical flip then carries it to the bottom right, sampled at (195, 295).
        tap(rotate, "Right 90°")
        tap(rotate, "Flip vertically")
        tap(confirm(rotate))
        back(rotate)
        val turned = layers(rotate)
        val origin = turned[1]
        assertEquals(200 to 300, origin.width to origin.height)
        assertEquals("the green corner turned to the bottom right", Color.GREEN, origin.getPixel(195, 295))
        assertEquals(Color.BLUE, origin.getPixel(5, 5))
        assertInStep(turned)
    }

    @Test
    fun undoSecondCutOut() {
        val pre = cutOutMiddle(photoInPreprocess().second)
        // Counts earlier part requests, so the wait below passes only after the second cut-out
        // screen has asked for its own parts.
        val asked = server.requests("/agi/agi/draw/extra/mask").size
        tap(pre, "Cut out")
        val part = opened(pre)
        DrawingUser.waitUntil("the cut-out's parts") {
            server.requests("/agi/agi/draw/extra/mask").size > asked && part.findViewById<View>(R.id.ll_loading)!!.visibility == View.GONE &&
                part.findViewById<ImageView>(R.id.iv_content)!!.drawable != null
        }
        cutOutMiddle(part)
        // iv_pre undoes the second cut-out, and the shown picture must change before confirm is
        // tapped.
        DrawingUser.shownAfter(pre.findViewById(R.id.iv_content)!!) { tap(pre.findViewById(R.id.iv_pre)!!) }
        tap(pre.findViewById(R.id.bt_confirm)!!)
        DrawingUser.waitUntil("the result") { pre.isFinishing }
        // The confirmed origin_img is the same value the screen was given as img.
        assertEquals(pre.intent.getStringExtra("img"), org.robolectric.Shadows.shadowOf(pre).resultIntent.getStringExtra("origin_img"))
    }

    @Test
    fun undoRedoAndConfirmWithThreeUploads() {
        val pre = cutOutMiddle(photoInPreprocess().second)
        val content = pre.findViewById<ImageView>(R.id.iv_content)!!
        val rotate = turnScreen(pre)
        tap(rotate, "Right 90°")
        tap(confirm(rotate))
        // Right 90° makes the 300 x 200 picture taller than wide, which upright detects.
        fun upright(picture: Bitmap) = picture.height > picture.width
        assertTrue(upright(DrawingUser.shownAfter(content) { back(rotate) }))
        // The rotate screen's three files are read now, before undo and redo, so they can later be
        // matched to uploads by their bytes.
        val files = listOf("img", "origin_img", "mask_img").map { File(org.robolectric.Shadows.shadowOf(rotate).resultIntent.getStringExtra(it)!!) }
        // iv_pre undoes the rotation, giving landscape again, and iv_next redoes it, so the
        // rotated state is what gets confirmed.
        assertFalse("undone", upright(DrawingUser.shownAfter(content) { tap(pre.findViewById(R.id.iv_pre)!!) }))
        assertTrue("redone", upright(DrawingUser.shownAfter(content) { tap(pre.findViewById(R.id.iv_next)!!) }))

        // Counts uploads so far, so that only the uploads made by confirm are checked.
        val before = DrawingUser.uploads().size
        tap(pre.findViewById(R.id.bt_confirm)!!)
        val main = back(pre) as MainActivity
        val uploads = DrawingUser.uploads().drop(before)
        assertEquals(3, uploads.size)
        // Matches each rotated file to the upload with identical bytes; single fails on zero or
        // several matches, and urls keeps the order img, origin_img, mask_img.
        val urls = files.map { f -> server.baseUrl() + uploads.single { it.data.contentEquals(f.readBytes()) }.path }
        val tab = drawingFragment(main).binding
        assertEquals(View.VISIBLE, tab.slvSlidePhoto.visibility)
        // Besides Photo, the tab lists exactly these three choices, in this order.
        assertEquals(listOf("Product shot", "New scene", "Poster style"), texts(tab.list).filter { it != "Photo" })

        tap(main, "Product shot")
        tap(main, "3:4")
        type(tab.etPrompt, "The same bottle on a beach")
        tap(tab.btGenerate)
        opened(main)
        val sent = JSONObject(server.requests("/agi/agi/draw/process").last().body)
        // The generate request carries the origin's URL as image, the mask's URL as
        // masked_img_url, and type 2.
        assertEquals(listOf(urls[1], urls[2], 2), listOf(sent["image"], sent.getJSONObject("inpaint")["masked_img_url"], sent["type"]))
    }
}
