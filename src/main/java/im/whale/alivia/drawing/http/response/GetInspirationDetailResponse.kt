/*
 * Payload of getInspirationDetail: the prompt, ratio and effect settings for one key, plus its
 * image strings.
 */
package im.whale.alivia.drawing.http.response

class GetInspirationDetailResponse {
    var key: String = ""
    var prompt: String = ""
    var ratio_key: String = ""
    var effect_key: String = ""
    var effect_name: String = ""
    var images: ArrayList<String> = ArrayList()
}
