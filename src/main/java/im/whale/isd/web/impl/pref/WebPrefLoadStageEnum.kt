/*
 * Names the load stages of a web page, each with a string stageName and an index from 0 to 8 in
 * the order the constants are declared, so index equals ordinal.
 */
package im.whale.isd.web.impl.pref

// 加载阶段
enum class WebPrefLoadStageEnum(val stageName: String, val index: Int) {
    CLICK_OPEN_WEB("click_open_web", 0),
    WEB_PAGE_RENDER("web_page_render", 1),
    WEB_PAGE_LOAD_URL("web_page_load_url", 2),
    H5_CONTAINER_CREATE("h5_container_create", 3),
    WEB_PAGE_WHITE_SCREEN_END("web_page_white_screen_end", 4),
    JS_LOAD_END("js_load_end", 5),
    WEB_PAGE_DOM_RENDER_END("web_page_dom_render_end", 6),
    WEB_PAGE_FIRST_SCREEN_RENDER_END("web_page_first_screen_render_end", 7),
    WEB_PAGE_LOAD_END("web_page_load_end", 8),
}
