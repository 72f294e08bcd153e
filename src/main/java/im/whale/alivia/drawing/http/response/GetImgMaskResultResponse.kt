/*
 * Payload of getImgMaskResult: masked image and mask strings, both empty by default.
 */
package im.whale.alivia.drawing.http.response

class GetImgMaskResultResponse {
    var masked_image : String = ""
    var mask : String = ""
}
