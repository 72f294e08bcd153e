/*
 * Popup with one text line that closes 2 s after show through a Runnable posted on the anchor
 * view. Each show cancels the timer of the one before.
 */
package im.whale.alivia.common.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import im.whale.alivia.R

/** A short tip in a dark bubble in the middle of the anchor's window; closes itself after a while. */
class TipPopupWindows(context: Context) : PopupWindow(context) {
    private val tipView: TextView
    /**
     * The isShowing test skips a popup that an outside touch has already closed.
     */
    private val dismissTask = Runnable { if (isShowing) dismiss() }
    private var dismissAnchor: View? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.shop_pop_tips, null)
        tipView = view.findViewById<TextView>(R.id.pop_content)!!
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Not focusable, so the window below keeps input focus and the keyboard while the tip is
        // up.
        isFocusable = false
    }

    fun setTip(tip: String?) {
        tipView.text = tip
    }

    fun show(anchor: View) {
        // Cancels the previous timer, so a new show restarts the 2 s countdown and an old timer
        // cannot close the new tip early.
        dismissAnchor?.removeCallbacks(dismissTask)
        if (isShowing) dismiss()
        showAtLocation(anchor, Gravity.CENTER, 0, 0)
        dismissAnchor = anchor
        anchor.postDelayed(dismissTask, SHOW_MILLIS)
    }

    companion object {
        private const val SHOW_MILLIS = 2000L
    }
}
