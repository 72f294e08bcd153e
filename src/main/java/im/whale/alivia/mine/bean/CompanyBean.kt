/*
 * Serializable company record whose id, logo, name and slug default to empty strings.
 */
package im.whale.alivia.mine.bean

import java.io.Serializable

class CompanyBean : Serializable{
    var id = ""
    var logo = ""
    var name = ""
    var slug = ""
}
