/*
 * Mutable value pairing a key with an icon and a display label.
 */
package im.whale.isd.common.model.bean

data class WarningOrTaskBean(var key: String, var icon: String, var label: String)
