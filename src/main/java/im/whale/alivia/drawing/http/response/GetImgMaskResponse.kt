/*
 * Payload of getImgMask: contours as three nested integer lists that default to empty.
 */
package im.whale.alivia.drawing.http.response

class GetImgMaskResponse {
    var mask_contours: List<List<List<Int>>> = mutableListOf()
}
