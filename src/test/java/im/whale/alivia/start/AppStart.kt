package im.whale.alivia.start

import im.whale.alivia.localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The app's start (README): MApp from the manifest, pointed at the local server by its settings, the
 * manifest's launcher activity and the screens it opens; prints the visible texts of the screen it settles on
 * and writes a picture of it. System properties: app.signedIn=true (a stored session, restored at start),
 * app.screenshot (the picture's file), port (the server's port; any free one when unset).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = LocalServer.start(System.getProperty("port")?.toIntOrNull() ?: 0)
        try {
            println("MApp created: " + AppHarness.app.javaClass.name)
            AppHarness.pointAt(server)
            if (System.getProperty("app.signedIn") == "true") AppHarness.signIn(server)
            var screen = AppHarness.launchApp()
            AppHarness.idle(3000)
            while (true) screen = AppHarness.followStarts()?.also { AppHarness.idle(1500) } ?: break
            println("Screen: " + screen.javaClass.name)
            AppHarness.visibleTexts(screen).forEach { println("  | $it") }
            val file = File(System.getProperty("app.screenshot") ?: "target/app-start.png")
            Screenshot.write(screen, file)
            println("Screenshot: " + file.absolutePath)
        } finally {
            server.stop()
        }
    }
}
