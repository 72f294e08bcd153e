/*
 * Robolectric tests that drive the drawing tab's photo dialog with DrawingUser's helpers against
 * the in-process local server, along three routes: an album picture served by TestGallery, a
 * camera shot taken after a cancelled one, and an image taken from a note. Each route must end on
 * DrawingImgPreprocessActivity, which preprocessing() checks. A local photo must appear exactly
 * once among DrawingUser.uploads(), while a note's image, already held by the server, is passed on
 * as its URL with no upload. Every test calls openDrawingTab first, because that is where the
 * lateinit server is started.
 */
package im.whale.alivia.drawing

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import im.whale.alivia.R
import im.whale.alivia.drawing.DrawingUser.dialog
import im.whale.alivia.drawing.DrawingUser.drawingFragment
import im.whale.alivia.drawing.DrawingUser.openDrawingTab
import im.whale.alivia.drawing.DrawingUser.opened
import im.whale.alivia.drawing.DrawingUser.picture
import im.whale.alivia.drawing.DrawingUser.server
import im.whale.alivia.drawing.DrawingUser.tap
import im.whale.alivia.drawing.ui.activity.DrawImgPreprocessActivity
import im.whale.alivia.main.MainActivity
import im.whale.alivia.start.AppHarness
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A photo from the album, the camera or a note's images; a local one is uploaded; preprocessing opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddPhotoTest {
    /**
     * Stops the server that openDrawingTab started, so the next test starts a fresh one; if a test
     * fails before openDrawingTab, reading the lateinit server throws here.
     */
    @After
    fun stop() = server.stop()

    private fun openPhotoDialog(main: MainActivity) {
        // The permissions are granted on the application's shadow before the tap, so any camera or
        // storage check the dialog makes finds them already granted.
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(drawingFragment(main).binding.ivImg)
    }

    /** The preprocessing screen the tab opened, with the photo it got. */
    private fun preprocessing(main: MainActivity): Activity {
        val pre = opened(main)
        // opened() waits until main starts an activity for a result and then launches it; the
        // message carries the activity and its intent so a wrong screen can be identified.
        assertTrue("$pre " + pre.intent, pre is DrawImgPreprocessActivity)
        return pre
    }

    @Test
    fun fromAlbum() {
        // Registers TestGallery under the "media" authority so the album list reads from it; the
        // picture is added before the dialog opens, and the count of 1 shows it is the only one.
        Robolectric.setupContentProvider(TestGallery::class.java, "media")
        val photo = picture("album.png", 300, 200)
        TestGallery.pictures.add(photo)
        val main = openDrawingTab()
        openPhotoDialog(main)
        val album = dialog(main, "photoDialog").findViewById<RecyclerView>(R.id.list_photo)!!
        assertEquals(1, album.adapter!!.itemCount)
        tap(album.getChildAt(0))

        val pre = preprocessing(main)
        // single() fails on zero uploads or on more than one; matching bytes show that the file
        // was sent unchanged.
        val upload = DrawingUser.uploads().single()
        assertArrayEquals(photo.readBytes(), upload.data)
        assertEquals(photo.absolutePath, pre.intent.getStringExtra("img_local"))
        // The "img" extra is the server's base URL followed by the upload's path, while
        // "img_local" keeps the file path.
        assertEquals(server.baseUrl() + upload.path, pre.intent.getStringExtra("img"))
    }

    @Test
    fun fromCameraAfterACancelledShot() {
        val main = openDrawingTab()
        openPhotoDialog(main)
        tap(dialog(main, "photoDialog").findViewById(R.id.iv_camera)!!)
        // nextStartedActivityForResult consumes the intent, so the second camera tap yields a
        // fresh one.
        val cancelled = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cancelled.action)
        shadowOf(main).receiveResult(cancelled, Activity.RESULT_CANCELED, null)
        // Waits because the toast appears only after the cancelled result has been handled.
        DrawingUser.waitUntil("the failure shown") { DrawingUser.toast() == "Take photo failed" }
        assertTrue(DrawingUser.uploads().isEmpty())

        openPhotoDialog(main)
        tap(dialog(main, "photoDialog").findViewById(R.id.iv_camera)!!)
        val shot = shadowOf(main).nextStartedActivityForResult.intent
        // The test writes PNG bytes to the Uri the app passed as EXTRA_OUTPUT, then reports
        // RESULT_OK with null data, so the app has to read the photo from that Uri.
        val output = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = picture("shot.png", 200, 300).readBytes()
        main.contentResolver.openOutputStream(output)!!.use { it.write(photo) }
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null)

        val pre = preprocessing(main)
        assertArrayEquals(photo, DrawingUser.uploads().single().data)
        assertEquals(server.baseUrl() + DrawingUser.uploads().single().path, pre.intent.getStringExtra("img"))
    }

    @Test
    fun fromANotesImages() {
        val main = openDrawingTab()
        // Generates an image on the server and takes its URL from data.image, so the note points
        // at an object the server already holds.
        val image = DrawingUser.api("/agi/agi/draw/process", JSONObject().put("prompt", "A red kite").put("ratio_key", "4:3"))
            .getJSONObject("data").getString("image")
        DrawingUser.api("/agi/agi/note/create", JSONObject().put("title", "Kites")
            .put("deltas", JSONArray().put(JSONObject().put("insert", JSONObject().put("image", image)).toString())))
        openPhotoDialog(main)
        // iv_search switches the dialog to notes' images; its first shown text is that heading.
        tap(dialog(main, "photoDialog").findViewById(R.id.iv_search)!!)
        assertEquals("Images from notes", DrawingUser.texts(dialog(main, "photoDialog")).first())
        val images = dialog(main, "photoDialog").findViewById<RecyclerView>(R.id.list_photo)!!
        // The notes' images load from the server asynchronously, so the test waits for rows.
        DrawingUser.waitUntil("the notes' images") { images.childCount > 0 }
        tap(images.getChildAt(0))

        assertEquals(image, preprocessing(main).intent.getStringExtra("img"))
        // The URL passes through unchanged and nothing is uploaded.
        assertTrue(DrawingUser.uploads().isEmpty())
    }
}
