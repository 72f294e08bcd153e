/*
 * The dialog builds its title, content and two buttons in code, and setIsEnforce changes how the
 * update button behaves, so it takes effect only for clicks after it is called. An update click
 * starts a DownloadManager download and registers an application-level receiver that waits for
 * that download to finish, then checks the file and installs it. With an enforced update the
 * dialog stays open after the click.
 */
package im.whale.update

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.tellalor.base.utils.AppUtils
import im.whale.update.bean.UpdateBean
import im.whale.update.utils.ChannelUtils
import im.whale.update.utils.MD5
import java.io.File

/**
 * Offers the new version in [bean]: its content, an update button (downloads bean.urlPath through
 * the system DownloadManager, or opens the market when there is no URL) and, unless enforced, a
 * skip button. Each action is reported to [callback]. A finished download is installed (through
 * UpdateFileProvider) when its MD5 is the one its URL names (packages are stored as <md5>.apk);
 * otherwise it is deleted.
 */
class UpdateDialog(
    context: Context,
    private val bean: UpdateBean,
    private val callback: UpdateDialogCallback
) : Dialog(context) {

    private val contentView = TextView(context)
    private val skipButton = Button(context)
    private val updateButton = Button(context)
    /**
     * When true, update clicks leave the dialog open and back or outside touches cannot cancel it.
     */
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
        // Runs on every dismissal: a skip, a non-enforced update click, or a cancel.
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
        // Without a DownloadManager service the update ends here, and the callback hears nothing
        // beyond clickUpdateButton.
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        val id = DownloadUtils(context).downloadAPK(bean.urlPath, dm)
        // Registered on the application context so it still hears the broadcast after the dialog
        // is dismissed; it ignores other downloads by id and unregisters at the first match.
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return
                c.unregisterReceiver(this)
                callback.downloadComplete()
                install(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MD5.toMD5(bean.urlPath) + ".apk"))
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Reported as soon as the download is queued, before it finishes.
        callback.clickDownloadPop()
    }

    private fun install(apk: File) {
        // The file's MD5 must equal the URL's last path segment without .apk, e.g. .../<hash>.apk
        // expects <hash>; a missing or mismatching file is deleted.
        if (!apk.isFile || MD5.ofFile(apk) != Uri.parse(bean.urlPath).lastPathSegment?.removeSuffix(".apk")) {
            apk.delete()
        } else if (ChannelUtils.isAutoInstallOpen(context)) {
            AppUtils.installApp(context, apk.path)
        } else {
            ChannelUtils.openAutoInstallSetting(context)
        }
    }
}
