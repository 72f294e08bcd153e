/*
 * Callbacks a host implements to hear about update-dialog button presses, dismissal and download
 * completion.
 */
package im.whale.update

interface UpdateDialogCallback {

    fun onDialogDismiss()

    fun clickSkipButton()

    fun clickUpdateButton()

    fun clickDownloadPop()

    fun downloadComplete()
}
