/*
 * Adapts the platform WebChromeClient.FileChooserParams to IFileChooserParams. Every getter reads
 * the wrapped params object when it is called, so nothing is cached and values always match that
 * object.
 */
package im.whale.isd.web.impl.web.system

import android.content.Intent
import android.webkit.WebChromeClient

import im.whale.isd.web.api.web.IFileChooserParams

class SystemFileChooserParamsWrapper(private val params: WebChromeClient.FileChooserParams) :
    IFileChooserParams {

    override fun getMode(): Int? {
        return params.mode
    }

    override fun getAcceptTypes(): Array<String>? {
        return params.acceptTypes
    }

    override fun isCaptureEnabled(): Boolean {
        return params.isCaptureEnabled
    }

    override fun getTitle(): CharSequence? {
        return params.title
    }

    override fun getFilenameHint(): String? {
        return params.filenameHint
    }

    /**
     * Returns the Intent the platform builds for the chooser these params describe.
     */
    override fun createIntent(): Intent? {
        return params.createIntent()
    }
}
