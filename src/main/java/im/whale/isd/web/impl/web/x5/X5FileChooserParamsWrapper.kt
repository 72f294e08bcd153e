/*
 * Adapts the X5 engine's file-chooser parameters to the app's IFileChooserParams interface. Each
 * getter reads straight from the wrapped params object on every call, so the wrapper keeps no
 * state and always reflects the engine's current values.
 */
package im.whale.isd.web.impl.web.x5

import android.content.Intent

import com.tencent.smtt.sdk.WebChromeClient

import im.whale.isd.web.api.web.IFileChooserParams

class X5FileChooserParamsWrapper(
    private val params: WebChromeClient.FileChooserParams
) : IFileChooserParams {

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

    override fun createIntent(): Intent? {
        return params.createIntent()
    }
}
