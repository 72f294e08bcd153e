/*
 * Holds one dialog list row's position, text, selection and validity.
 */
package im.whale.isd.common.widget.dialog.adapter

data class Entity(
        var index: Int,
        var data: String,
        var isSelected: Boolean = false,
        var isValid: Boolean = true
)
