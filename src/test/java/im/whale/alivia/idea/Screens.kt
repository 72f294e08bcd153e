package im.whale.alivia.idea

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import im.whale.alivia.start.AppHarness
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO

/** Views on the app's screens and dialogs, found as a user sees them; a picture to put on the server. */
object Screens {
    /** Lets the app run, its clock too (delays, animations, replies), until cond holds; at most 10 s. */
    fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            AppHarness.idle(100)
        }
    }

    /** The view id in the dialog of the fragment tagged tag (shown through fm). */
    fun <T : View> dialogView(fm: FragmentManager, tag: String, id: Int): T =
        (fm.findFragmentByTag(tag) as DialogFragment).dialog!!.findViewById<T>(id)!!

    fun isShowing(fm: FragmentManager, tag: String) =
        (fm.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true

    /** Clicks the visible text under root (or its nearest clickable parent). */
    fun clickText(root: View, text: String) {
        var v: View = all(root).first { it is TextView && it.text.toString() == text && it.isShown }
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    fun <T : View> find(root: View, cls: Class<T>): T = cls.cast(all(root).first { cls.isInstance(it) })

    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    /** A small PNG picture. */
    fun png(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /** Stores a PNG on the server at url, as an upload would leave it. */
    fun putPicture(url: String) {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "image/png")
        c.outputStream.use { it.write(png()) }
        check(c.responseCode == 200)
    }
}
