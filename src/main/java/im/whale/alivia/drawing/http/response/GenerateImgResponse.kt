/*
 * Payload of generateImg and changeImg: an image string and an id.
 */
package im.whale.alivia.drawing.http.response

class GenerateImgResponse {
    var image: String = ""
    var id: String = ""
}
