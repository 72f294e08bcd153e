/*
 * Shows and hides the notice for a url outside the whitelist.
 */
package im.whale.isd.web.api.web

interface IWebUrlLoadIntercept {
    fun showLoadUrlNotInWhiteListNotice(url: String?)
    fun hideLoadUrlNotInWhiteListNotice()
}
