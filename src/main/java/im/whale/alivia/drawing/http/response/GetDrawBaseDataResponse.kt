/*
 * Payload of getDrawBaseData: a list of effect entries and a placeholder string. Both stay empty
 * until the response fills them.
 */
package im.whale.alivia.drawing.http.response

class GetDrawBaseDataResponse {
    var effects = ArrayList<Effect>()
    var place_holder: String = ""

    class Effect {
        var type: Int = 0
        var image: String = ""
        var link: String = ""
        var key: String = ""
        var name: String = ""
    }
}
