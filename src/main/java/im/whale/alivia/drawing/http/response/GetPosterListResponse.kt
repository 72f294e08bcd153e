/*
 * Payload of getPosterList. Each Poster carries an image, key, extend string and its own list of
 * PosterBean items. Each item has Int sizes, Float margins, and text or image content.
 */
package im.whale.alivia.drawing.http.response

class GetPosterListResponse {
    var posters: ArrayList<Poster> = ArrayList()

    class Poster {
        var image: String = ""
        var key: String = ""
        var extend: String = ""
        // Starts empty, so a poster whose response omits items has nothing to iterate.
        var listPoster: ArrayList<PosterBean> = ArrayList()

    }

    class PosterBean {
        var width: Int = 0
        var height: Int = 0
        var marginLeft: Float = 0f
        var marginTop: Float = 0f
        var marginRight: Float = 0f
        var marginBottom: Float = 0f
        var tyep: String = ""
        var imgUrl: String = ""
        var text: String = ""
        var textSize: Int = 0
        /**
         * Unlike the other numeric fields, gravity starts at 5, not 0.
         */
        var gravity: Int = 5

    }
}
