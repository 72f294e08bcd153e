/*
 * Immutable feedback payload made of a description, a list of image strings and a key.
 */
package im.whale.alivia.mine.http.request

data class H5AppFeedbackRequest(
    val desc: String,
    val images: List<String>,
    val key: String,
)
