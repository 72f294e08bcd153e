/*
 * Request body for the update-config query, carrying platform and group.
 */
package im.whale.alivia.mine.http

data class GetUpdateConfigReq(
        val platform: String,
        val group: String,
)
