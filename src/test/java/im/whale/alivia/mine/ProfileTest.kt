/*
 * Two tests change the signed-in user's profile from the Mine tab against the local server. The
 * photo test is refused permissions once and gets a toast. On the second try it is allowed, picks
 * the only album photo and confirms the crop. It then checks that the server's stored avatar
 * equals the one DataCenter holds and decodes as a square image of 100 to 512 pixels. The name
 * test checks that a blank name is refused with no update request sent. It then saves a new name
 * and checks both the server account and the Mine tab.
 */
package im.whale.alivia.mine

import im.whale.alivia.R
import im.whale.alivia.mine.MineUser.album
import im.whale.alivia.mine.MineUser.answerPermissions
import im.whale.alivia.mine.MineUser.await
import im.whale.alivia.mine.MineUser.next
import im.whale.alivia.mine.MineUser.photo
import im.whale.alivia.mine.MineUser.tap
import im.whale.alivia.mine.MineUser.tapItem
import im.whale.alivia.mine.MineUser.textView
import im.whale.alivia.mine.MineUser.type
import im.whale.alivia.mine.ui.activity.MineUpdateUserHeadImgActivity
import im.whale.alivia.mine.ui.activity.MineUpdateUserHeadImgCropActivity
import im.whale.alivia.mine.ui.activity.MineUpdateUserNameActivity
import im.whale.alivia.start.AppHarness
import im.whale.isd.common.DataCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import javax.imageio.ImageIO

/** The profile's photo and name, changed from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    @Test
    fun changeProfilePhoto() {
        val (server, main) = MineUser.startOnMine()
        album(photo("beach.jpg", Color.ORANGE))
        tap(main, R.id.cv_img)
        val profile = next<MineUpdateUserHeadImgActivity>()

        // storage and camera refused: nothing to pick from
        tap(profile, "Change photo")
        // Denying grants nothing and returns PERMISSION_DENIED for every permission the prompt
        // asked for.
        answerPermissions(profile, allow = false)
        assertEquals("Please allow camera and storage access in the settings", ShadowToast.getTextOfLatestToast())

        tap(profile, "Change photo")
        // The second tap must raise a new prompt, because the refusal above granted nothing.
        answerPermissions(profile, allow = true)
        tapItem(profile, R.id.list_photo, 0)
        val crop = next<MineUpdateUserHeadImgCropActivity>()
        // Half a second of looper time lets the crop screen's posted work run before Done is
        // tapped.
        AppHarness.idle(500)
        tap(crop, "Done")
        await("photo saved") { crop.isFinishing }

        val avatar = server.account(AppHarness.PHONE).avatar
        // Equal values mean the app kept the avatar key the server stored rather than a local one.
        assertEquals(avatar, DataCenter.getInstance().loginInfo.user_info.avatar)
        val image = ImageIO.read(server.`object`(avatar).data.inputStream())
        assertEquals(image.width, image.height)
        assertTrue(image.width in 100..512)
        server.stop()
    }

    @Test
    fun changeDisplayName() {
        val (server, main) = MineUser.startOnMine()
        // "Ann Lee" is the name storeSession gives the account, shown on the Mine tab.
        tap(main, "Ann Lee")
        val screen = next<MineUpdateUserNameActivity>()

        // an empty name is refused before anything is sent
        type(screen, "Your name", "   ")
        tap(screen, "Save")
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests("/agi/agi/other/user/update").isEmpty())

        type(screen, "Your name", "Ann Smith")
        tap(screen, "Save")
        await("name saved") { screen.isFinishing }
        assertEquals("Ann Smith", server.account(AppHarness.PHONE).realName)
        // Main is paused, stopped, restarted and resumed, as when the user comes back from the
        // name screen.
        AppHarness.returnTo(main)
        // textView throws an AssertionError when no visible view shows this text, so this line is
        // the assertion.
        textView(main, "Ann Smith")
        server.stop()
    }
}
