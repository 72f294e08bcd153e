package im.whale.update

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import im.whale.update.bean.UpdateBean

/**
 * Offers the new version in [bean]: its content, an update button (downloads bean.urlPath through
 * the system DownloadManager, or opens the market when there is no URL) and, unless enforced, a
 * skip button. Each action is reported to [callback].
 */
class UpdateDialog(
    context: Context,
    private val bean: UpdateBean,
    private val callback: UpdateDialogCallback
) : Dialog(context) {

    private val contentView = TextView(context)
    private val skipButton = Button(context)
    private val updateButton = Button(context)
    private var enforce = false

    init {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val title = TextView(context).apply {
            text = bean.versionName
            textSize = 18f
        }
        contentView.text = bean.content
        skipButton.text = context.getString(android.R.string.cancel)
        updateButton.text = context.getString(android.R.string.ok)
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(skipButton)
            addView(updateButton)
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(title)
            addView(contentView)
            addView(buttons)
        })
        skipButton.setOnClickListener {
            callback.clickSkipButton()
            dismiss()
        }
        updateButton.setOnClickListener {
            callback.clickUpdateButton()
            startUpdate()
            if (!enforce) dismiss()
        }
        setOnDismissListener { callback.onDialogDismiss() }
    }

    fun setContent(content: String?) {
        contentView.text = content
    }

    fun setIsEnforce(isEnforce: Boolean) {
        enforce = isEnforce
        skipButton.visibility = if (isEnforce) android.view.View.GONE else android.view.View.VISIBLE
        setCancelable(!isEnforce)
    }

    private fun startUpdate() {
        if (TextUtils.isEmpty(bean.urlPath)) {
            UpdateUtils.goToMarket(context)
            return
        }
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        DownloadUtils(context).downloadAPK(bean.urlPath, dm)
        callback.clickDownloadPop()
    }
}
