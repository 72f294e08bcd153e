package im.whale.isd.common.widget.dialog

/**
 * Icon and text pair; nullable key defaults to empty string.
 */
data class IconTextItem(val icon: String, val text: String, val key: String? = "")
