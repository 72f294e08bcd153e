/*
 * Describes one bottom-menu entry as a parcelable value, so a list of them can travel in a
 * fragment's argument Bundle. Builder collects the title and icon from a menu item, and the action
 * key is added only when it builds.
 */
package im.whale.isd.web.impl.menu

import android.os.Parcel
import android.os.Parcelable

data class WebActionMenu(
    val title: String,
    val icon: String?,
    val iconRes: Int?,
    val action: String
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them. A null title or action becomes an
     * empty string, and iconRes goes through readValue so a null id stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        // writeValue rather than writeInt, so a null iconRes can be written.
        parcel.writeValue(iconRes)
        parcel.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionMenu> {
        override fun createFromParcel(parcel: Parcel): WebActionMenu {
            return WebActionMenu(parcel)
        }

        override fun newArray(size: Int): Array<WebActionMenu?> {
            return arrayOfNulls(size)
        }
    }

    class Builder(val title: String) {
        private var icon: String? = null
        private var iconRes: Int? = null

        fun iconUrl(iconUrl: String): Builder {
            this.icon = iconUrl
            return this
        }

        fun iconRes(iconRes: Int): Builder {
            this.iconRes = iconRes
            return this
        }

        /**
         * Internal, so module code such as MenuActionManager supplies the action key; that key
         * later finds the entry's click handler.
         */
        internal fun build(action: String): WebActionMenu {
            return WebActionMenu(title, icon, iconRes, action)
        }
    }
}
