package im.whale.update

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.tellalor.base.utils.SpUtils
import im.whale.alivia.mine.MineUser
import im.whale.alivia.mine.MineUser.tap
import im.whale.alivia.mine.MineUser.textView
import im.whale.alivia.start.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.URL

/** The update check at MainActivity's start, as the server answers it: recommended (skipped) or enforced (downloaded, checked, installed). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateCheckTest {
    private val app get() = AppHarness.app

    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<UpdateDialog>().singleOrNull { it.isShowing }

    @Test
    fun recommendedVersionSkipped() {
        val (server, main) = MineUser.start { }
        val dialog = updateDialog()!!
        textView(main, "1.0.1")
        textView(main, "Bug fixes and improvements.")
        assertTrue(shadowOf(dialog).isCancelable)
        tap(main, "Cancel")
        assertFalse(dialog.isShowing)

        // the next start asks again but does not offer the skipped version
        AppHarness.launchApp()
        AppHarness.idle(3000)
        AppHarness.followStarts()
        AppHarness.idle(1000)
        assertEquals(2, server.requests("/bapi/alivia/app-update/query").size)
        assertTrue(SpUtils.getBoolean("skip_version_code10006"))
        assertNull(updateDialog())
        server.stop()
    }

    @Test
    fun enforcedVersionDownloadedCheckedAndInstalled() {
        val (server, main) = MineUser.start { setUpdateEnforced(true) }
        val dialog = updateDialog()!!
        assertFalse(shadowOf(dialog).isCancelable)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // as on a device, the public folders (Download) inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())

        // a damaged download is not installed, and is removed
        tap(main, "OK")
        assertTrue(dialog.isShowing)
        val damaged = finishDownload(damaged = true)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(damaged.exists())

        tap(main, "OK")
        val apk = finishDownload(damaged = false)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
        // through UpdateFileProvider: the package in the storage's Download folder
        assertEquals(Uri.parse("content://im.whale.alivia.FileProvider/external/Download/${apk.name}"), install.data)
        assertTrue(apk.isFile)
        server.stop()
    }

    /** The system's download service: fetches the last request's URL (from the server) to its destination, announces it. */
    private fun finishDownload(damaged: Boolean): File {
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val id = downloads.requestCount - 1L
        val request = shadowOf(downloads.getRequest(id))
        val bytes = URL(request.uri.toString()).readBytes()
        val file = File(request.destination.path!!)
        file.parentFile!!.mkdirs()
        file.writeBytes(if (damaged) bytes.copyOf(bytes.size / 2) else bytes)
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        AppHarness.idle()
        return file
    }
}
