/*
 * Payload of getImgListForNote: a total count and a list of image strings.
 */
package im.whale.alivia.drawing.http.response

class GetImgListForNoteResponse {
    var total: Int = 0
    var images = ArrayList<String>()
}
