package im.whale.isd.web.api.web

import android.content.Intent

/**
 * fileChooser参数
 */
interface IFileChooserParams {
    /**
     * Mode is nullable, so callers must handle an absent mode.
     */
    val mode: Int?
    val acceptTypes: Array<String>
    val filenameHint: String
    val title: CharSequence
    val isCaptureEnabled: Boolean
    /**
     * Builds the chooser Intent from these parameters.
     */
    fun createIntent(): Intent
}
