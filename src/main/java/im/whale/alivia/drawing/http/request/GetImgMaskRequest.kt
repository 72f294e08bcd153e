/*
 * Holds one mutable image URL field, img_url, set by callers before use.
 */
package im.whale.alivia.drawing.http.request

class GetImgMaskRequest {
    var img_url: String = ""
}
