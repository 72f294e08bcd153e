/*
 * Body for getImgMaskResult: an image URL plus nested integer contours.
 */
package im.whale.alivia.drawing.http.request

class GetImgMaskResultRequest {
    var img_url: String = ""
    var mask_contours: List<List<List<Int>>> = mutableListOf()
}
