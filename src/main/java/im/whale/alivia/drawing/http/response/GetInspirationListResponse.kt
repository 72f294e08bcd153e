/*
 * Payload of getInspirationList: a list of entries, each with an image, a prompt and a key.
 */
package im.whale.alivia.drawing.http.response

class GetInspirationListResponse {
    var inspirations: ArrayList<Inspiration> = ArrayList()

    class Inspiration {
        var image: String = ""
        var prompt: String = ""
        var key: String = ""
    }
}
