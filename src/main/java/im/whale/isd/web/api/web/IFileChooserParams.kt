/*
 * Describes one file chooser request from the page; every getter except isCaptureEnabled may
 * return null, including the prepared intent.
 */
package im.whale.isd.web.api.web

import android.content.Intent

/**
 * fileChooser参数
 */
interface IFileChooserParams {
    fun getMode(): Int?
    fun getAcceptTypes(): Array<String>?
    fun getFilenameHint(): String?
    fun getTitle(): CharSequence?
    fun isCaptureEnabled(): Boolean
    fun createIntent(): Intent?
}
