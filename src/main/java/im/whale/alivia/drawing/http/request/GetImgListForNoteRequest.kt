package im.whale.alivia.drawing.http.request

/**
 * Pages through the images of the user's notes; offset counts images already loaded.
 */
class GetImgListForNoteRequest {
    var offset: Int = 0
}
