/*
 * Lets a page report that its data has loaded and has been rendered.
 */
package im.whale.isd.common.track.page

interface IPageDataLoadCallback {
    fun onDataLoaded()

    fun onDataRendered()
}
