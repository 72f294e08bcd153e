/*
 * Receives a possibly null WebInitConfig through its single method.
 */
package im.whale.isd.web.api.web.callbacks

import im.whale.isd.web.api.web.WebInitConfig

/**
 * web 配置通知，匹配时会回调
 */
fun interface WebConfigChangedCallback {
    fun onWebConfigChanged(config: WebInitConfig?)
}
