/*
 * Drives the feedback screen end to end against the local server, using only what MineUser can
 * find on screen. A submit with no type is refused first. The user then types a description, picks
 * the one album photo and takes a camera photo, which is opened in ImgBrowserActivity and deleted.
 * After the real submit, the test waits for the screen to finish. It checks that the server holds
 * exactly one feedback whose text, key and single image match the album photo byte for byte.
 */
package im.whale.alivia.mine

import im.whale.alivia.R
import im.whale.alivia.common.ui.ImgBrowserActivity
import im.whale.alivia.mine.MineUser.album
import im.whale.alivia.mine.MineUser.answerPermissions
import im.whale.alivia.mine.MineUser.await
import im.whale.alivia.mine.MineUser.next
import im.whale.alivia.mine.MineUser.photo
import im.whale.alivia.mine.MineUser.returnResult
import im.whale.alivia.mine.MineUser.takePhoto
import im.whale.alivia.mine.MineUser.tap
import im.whale.alivia.mine.MineUser.tapItem
import im.whale.alivia.mine.MineUser.type
import im.whale.alivia.mine.ui.activity.FeedbackActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.Color

/** Feedback from the Mine tab, with a photo from the album and one from the camera (previewed and deleted). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedbackTest {

    @Test
    fun sendFeedbackWithPhotos() {
        val (server, main) = MineUser.startOnMine()
        val beach = photo("beach.jpg", Color.ORANGE)
        // The fake MediaStore provider must be installed before the picker queries it; beach
        // becomes the only row, so it is item 0.
        album(beach)
        tap(main, "Feedback")
        val feedback = next<FeedbackActivity>()

        // no type chosen: refused before anything is sent
        tap(feedback, "Submit")
        assertEquals("Please choose a feedback type", ShadowToast.getTextOfLatestToast())

        tap(feedback, "Choose")
        tap(feedback, "Suggestion")
        type(feedback, "Tell us what happened", "The crop screen is slow")
        tap(feedback, R.id.iv_add)
        // Tapping add must have started the permission request, since answerPermissions fails
        // unless the next started activity is that prompt.
        answerPermissions(feedback, allow = true)
        tapItem(feedback, R.id.list_photo, 0)
        tap(feedback, R.id.iv_add)
        tap(feedback, R.id.iv_camera)
        // The camera button must have started an image capture; the blue JPEG lands in the
        // pictures folder under the last path segment of EXTRA_OUTPUT.
        takePhoto(feedback, Color.BLUE)

        // the camera's photo, looked at and deleted
        tapItem(feedback, R.id.rv_image_list, 1, R.id.iv_img)
        val browser = next<ImgBrowserActivity>()
        tap(browser, R.id.iv_delete)
        tap(browser, R.id.iv_back)
        // Browser was launched through a controller, so its result code and intent have to be
        // handed to feedback by hand.
        returnResult(browser, feedback)

        tap(feedback, "Submit")
        // The upload and reply arrive on other threads, so the main looper runs until the screen
        // finishes or 20 s pass.
        await("feedback sent") { feedback.isFinishing }
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
        // single() also fails on zero or several entries, so the refused first submit must not
        // have sent anything.
        val sent = server.feedback().single()
        assertEquals("The crop screen is slow" to "优化建议", sent.desc to sent.key)
        // A single image shows the deletion reached the request, and equal bytes show the album
        // file was uploaded unchanged.
        assertArrayEquals(beach.readBytes(), server.`object`(sent.images.single()).data)
        server.stop()
    }
}
