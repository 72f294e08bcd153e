/*
 * Serializable shop entry with a mutable selection flag; toString prints id, name and that flag.
 */
package im.whale.alivia.mine.bean

import java.io.Serializable

class ShopBean : Serializable{
    var id = ""
    var name = ""
     var isSelect = false

    override fun toString(): String {
        return "ShopBean(id='$id', name='$name', isSelect=$isSelect)"
    }
}
