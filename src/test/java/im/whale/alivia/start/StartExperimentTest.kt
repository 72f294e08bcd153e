package im.whale.alivia.start

import android.widget.TextView
import im.whale.alivia.R
import im.whale.alivia.localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartExperimentTest {
    @Test
    fun agree() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        val a = AppHarness.launchApp()
        val dialog = (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("privacyDialog") as androidx.fragment.app.DialogFragment
        dialog.dialog!!.findViewById<TextView>(im.whale.isd.common.R.id.confirm_tv)!!.performClick()
        AppHarness.idle(3000)
        val b = AppHarness.followStarts()
        AppHarness.idle(1000)
        println("NEXT " + b?.javaClass + " texts=" + b?.let { AppHarness.visibleTexts(it) })
        server.stop()
    }

    @Test
    fun signedIn() {
        val server = LocalServer.start(0)
        AppHarness.pointAt(server)
        AppHarness.signIn(server)
        val a = AppHarness.launchApp()
        AppHarness.idle(3000)
        val b = AppHarness.followStarts()
        AppHarness.idle(2000)
        println("MAIN " + b?.javaClass + " texts=" + b?.let { AppHarness.visibleTexts(it) })
        println("REQ " + server.requests().map { it.path })
        server.stop()
    }
}
