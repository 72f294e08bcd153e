/*
 * Draws an activity's view tree into a PNG with Java AWT. write paints a white page, then draw
 * recurses from the decor view, painting solid or gradient backgrounds, outlining image views and
 * laying out text. Each dialog fragment that is showing is drawn afterwards, centred over a
 * translucent dark layer. Positions are summed from each child's left, top and translation minus
 * its parent's scroll, so the views must already be laid out.
 */
package im.whale.alivia.start

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A picture of the screen drawn from its view tree (the start runs in Robolectric's default legacy graphics
 * mode, where a Canvas draws nothing): backgrounds of plain colour, image frames, texts; shown dialogs on top.
 */
object Screenshot {
    fun write(activity: Activity, file: File) {
        // Set before any AWT graphics are created, so no display is needed.
        System.setProperty("java.awt.headless", "true")
        val root = activity.window.decorView
        // A view not yet laid out has width or height 0; the floor of 1 keeps BufferedImage from
        // rejecting a zero size.
        val img = BufferedImage(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, img.width, img.height)
        draw(root, g, 0, 0)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }
                .forEach { decor ->
                    g.color = Color(0, 0, 0, 100)
                    // Alpha 100 of 255 darkens everything behind the dialog; two showing dialogs
                    // darken the screen twice.
                    g.fillRect(0, 0, img.width, img.height)
                    // Centres the dialog window: a 1080x1920 screen and a 900x600 dialog put its
                    // corner at (90, 660).
                    draw(decor, g, (img.width - decor.width) / 2, (img.height - decor.height) / 2)
                }
        }
        g.dispose()
        // absoluteFile gives a non-null parent even for a bare name such as app.png.
        file.absoluteFile.parentFile.mkdirs()
        ImageIO.write(img, "png", file)
    }

    /** Words into lines no wider than width. */
    private fun wrap(text: String, width: Int, measure: (String) -> Int): List<String> {
        val out = mutableListOf<String>()
        for (paragraph in text.split('\n')) {
            var line = ""
            for (word in paragraph.split(' ')) {
                val next = if (line.isEmpty()) word else "$line $word"
                // A word goes onto an empty line even when it is too wide, so an overlong word
                // gets a line of its own; at width 10, two words 6 wide each end up on two lines.
                if (measure(next) <= width || line.isEmpty()) line = next else { out.add(line); line = word }
            }
            // Each paragraph emits its last line, so an empty paragraph still takes up one line.
            out.add(line)
        }
        return out
    }

    /**
     * Unpacks an Android ARGB int into AWT's red, green, blue, alpha; ushr keeps alpha
     * non-negative, so 0x80FF0000 gives red 255 with alpha 128.
     */
    private fun awt(argb: Int) = Color(argb shr 16 and 0xff, argb shr 8 and 0xff, argb and 0xff, argb ushr 24)

    private fun draw(v: View, g: Graphics2D, x: Int, y: Int) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (v.visibility != View.VISIBLE) return
        // current resolves a state-list drawable to the one in use; any other drawable type paints
        // no background.
        when (val bg = v.background?.current) {
            is ColorDrawable -> { g.color = awt(bg.color); g.fillRect(x, y, v.width, v.height) }
            is GradientDrawable -> bg.color?.defaultColor?.let { g.color = awt(it); g.fillRoundRect(x, y, v.width, v.height, 12, 12) }
        }
        if (v is ImageView && v.drawable != null) {
            g.color = Color(200, 200, 205)
            g.drawRect(x, y, v.width - 1, v.height - 1)
        }
        if (v is TextView && v.text.isNotEmpty()) {
            g.color = awt(v.currentTextColor)
            // The text box is the view minus its total padding, compound drawables included.
            val width = (v.width - v.totalPaddingLeft - v.totalPaddingRight).coerceAtLeast(1)
            val height = (v.height - v.totalPaddingTop - v.totalPaddingBottom).coerceAtLeast(1)
            // Robolectric measures text roughly: the text is fitted into the view's box, smaller if need be.
            var size = v.textSize.toInt().coerceAtLeast(6)
            var lines: List<String>
            while (true) {
                g.font = Font(Font.SANS_SERIF, if (v.typeface?.isBold == true) Font.BOLD else Font.PLAIN, size)
                lines = wrap(v.text.toString(), width) { g.fontMetrics.stringWidth(it) }
                // The size drops one point at a time until all lines fit the box height, stopping
                // at 6 even if they still overflow.
                if (lines.size * g.fontMetrics.height <= height || size <= 6) break
                size--
            }
            val fm = g.fontMetrics
            val gravity = v.gravity
            var top = y + v.totalPaddingTop
            // Only vertically centred text is moved down; any other gravity starts at the top
            // padding.
            if (gravity and android.view.Gravity.VERTICAL_GRAVITY_MASK == android.view.Gravity.CENTER_VERTICAL) {
                top += ((v.height - v.totalPaddingTop - v.totalPaddingBottom) - lines.size * fm.height) / 2
            }
            lines.forEachIndexed { i, line ->
                val left = when (gravity and android.view.Gravity.HORIZONTAL_GRAVITY_MASK) {
                    android.view.Gravity.CENTER_HORIZONTAL -> (width - fm.stringWidth(line)) / 2
                    android.view.Gravity.RIGHT, android.view.Gravity.END -> width - fm.stringWidth(line)
                    else -> 0
                }
                // drawString takes a baseline, so the ascent is added to each line's top.
                g.drawString(line, x + v.totalPaddingLeft + left, top + i * fm.height + fm.ascent)
            }
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val c = v.getChildAt(i)
                // Translation is truncated to whole pixels; scale and rotation are not applied.
                draw(c, g, x + c.left - v.scrollX + c.translationX.toInt(), y + c.top - v.scrollY + c.translationY.toInt())
            }
        }
    }
}
