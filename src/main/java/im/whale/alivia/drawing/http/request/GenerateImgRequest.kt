/*
 * Request body shared by generateImg and changeImg. Strings default to empty, type defaults to 1,
 * and inpaint stays null unless assigned.
 */
package im.whale.alivia.drawing.http.request

class GenerateImgRequest {
    var image: String = ""
    var prompt: String = ""
    var ratio_key: String = ""
    var effect_key: String = ""
    var extend: String = ""
    var pre_draw_id: String = ""
    var inpaint: Inpaint? = null
    var type: Int = 1

    class Inpaint {
        var masked_img_url: String = ""
    }
}
