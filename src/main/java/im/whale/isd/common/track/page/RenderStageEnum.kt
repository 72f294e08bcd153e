/*
 * Render stages with report keys; trackers only move to a higher stageIndex.
 */
package im.whale.isd.common.track.page

enum class RenderStageEnum(val stageKey: String, val stageIndex: Int) {
    PageCreate("page_create", 40),
    DataLoading("data_loading", 60),
    DataRender("data_render", 80)
}
