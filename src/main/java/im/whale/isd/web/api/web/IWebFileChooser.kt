/*
 * Lets a handler take over a holder's file chooser request.
 */
package im.whale.isd.web.api.web

interface IWebFileChooser {
    fun shouldOverrideWebFileChooser(webViewHolder: IWebViewHolder, chooserParams: IFileChooserParams): Boolean
}
