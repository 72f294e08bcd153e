/*
 * Tracks one page of type T through creation, data load and render.
 */
package im.whale.isd.common.track.page

interface IPageRenderTracker<T> {

    fun onPageCreated(page: T)

    fun onDataLoaded(page: T)

    fun onDataRendered(page: T)
}
