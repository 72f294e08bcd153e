/*
 * Shows menu entries as a bottom sheet with a title, an optional header icon, a grid of
 * icon-and-label items and a cancel button. openMenus packs the title, icon URL and entries into
 * the fragment arguments and shows the fragment. onViewCreated reads them back and builds one item
 * view per entry. A tapped item calls the listener set by openMenus and then closes the sheet.
 */
package im.whale.isd.web.impl.menu

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.gridlayout.widget.GridLayout

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import im.whale.isd.web.R

internal class WebBottomMenuDialog : BottomSheetDialogFragment() {

    private var titleTv: TextView? = null
    private var iconImg: ImageView? = null
    private var menuGridLayout: GridLayout? = null
    private var cancelText: TextView? = null

    /**
     * Held only in memory, not in the arguments. If the fragment is recreated, this is null, and
     * taps then only dismiss.
     */
    private var menuItemClickListener: MenuItemClickListener? = null

    companion object {
        private const val FRAG_TAG = "whale_web_menus"
        private const val EXT_TITLE = "ext_title"
        private const val EXT_ICON_URL = "ext_icon_url"
        private const val EXT_MENUS = "ext_menus"

        @JvmStatic
        fun openMenus(
            activity: AppCompatActivity,
            title: String?,
            iconUrl: String?,
            iconRes: Int?,
            menus: ArrayList<WebActionMenu>?,
            listener: MenuItemClickListener?
        ) {
            // A null or empty list shows nothing at all.
            if (menus.isNullOrEmpty()) {
                return
            }
            WebBottomMenuDialog().apply {
                arguments = Bundle().apply {
                    putString(EXT_TITLE, title)
                    putString(EXT_ICON_URL, iconUrl)
                    putParcelableArrayList(EXT_MENUS, menus)
                }
                menuItemClickListener  = listener
            }.also {
                // Each call adds a new fragment under the same tag.
                it.show(activity.supportFragmentManager, FRAG_TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the WebBottomSheet theme
        // to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.WebBottomSheet)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listener, which in MenuActionManager captures the web view holder, so a
        // destroyed fragment no longer holds it.
        menuItemClickListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.whale_web_frag_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTv = view.findViewById(R.id.whale_web_bottom_menus_title)
        iconImg = view.findViewById(R.id.whale_web_bottom_menus_icon)
        menuGridLayout = view.findViewById(R.id.whale_web_bottom_menus_grid_layout)
        cancelText = view.findViewById(R.id.whale_web_bottom_menus_cancel)

        // Without arguments the grid stays empty, and only the cancel button is wired up.
        arguments?.let {
            val title = it.getString(EXT_TITLE)
            val iconUrl = it.getString(EXT_ICON_URL)
            val menus = it.getParcelableArrayList<WebActionMenu>(EXT_MENUS)
            titleTv?.text = title
            // The header icon shows only for a non-empty URL; otherwise it is removed from the
            // layout.
            if (!iconUrl.isNullOrEmpty()) {
                iconImg?.visibility = View.VISIBLE
                iconImg?.let {
                    Glide.with(this).load(iconUrl).into(it)
                }
            } else {
                iconImg?.visibility = View.GONE
            }

            // Clears any views already in the grid, so that only the entries passed in appear.
            if ((menuGridLayout?.childCount ?: 0) > 0) {
                menuGridLayout?.removeAllViews()
            }
            val screenWidth: Int =
                resources.displayMetrics.widthPixels
            // Each item gets a quarter of the screen width minus 20dp. For example, at 1080 px
            // wide and density 3, this is (1080 - 60) / 4 = 255 px.
            val menuItemWidth: Int = (screenWidth - getDp2px(20)) / 4
            menus?.forEach {
                val itemView = createItem(it, menuItemWidth)
                menuGridLayout?.addView(itemView)
            }
        }
        cancelText?.setOnClickListener {
            dismiss()
        }
    }

    private fun createItem(
        menu: WebActionMenu,
        itemWidth: Int
    ): View {
        // Builds the item in code as a vertical column: a 48dp icon above a 12sp centered label,
        // with 14dp top padding.
        val parentLayout = LinearLayout(context)
        parentLayout.gravity = Gravity.CENTER
        parentLayout.orientation = LinearLayout.VERTICAL
        parentLayout.setPadding(0, getDp2px(14), 0, 0)
        parentLayout.layoutParams =
            ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        val menuIcon = ImageView(context)
        val iconParams = ViewGroup.MarginLayoutParams(getDp2px(48), getDp2px(48))
        iconParams.setMargins(0, 0, 0, getDp2px(6))
        menuIcon.layoutParams = iconParams
        // A URL takes priority over a resource id, and both fall back to the default app icon if
        // loading fails.
        if (!menu.icon.isNullOrEmpty()) {
            Glide.with(this).load(menu.icon).error(R.mipmap.whale_web_ic_default_app_icon)
                .into(menuIcon)
        } else if (menu.iconRes?:0 > 0) {
            Glide.with(this).load(menu.iconRes).error(R.mipmap.whale_web_ic_default_app_icon)
                .into(menuIcon)
        } else {
            menuIcon.visibility = View.GONE
        }

        val menuTitle = TextView(context)
        menuTitle.textSize = 12f
        menuTitle.gravity = Gravity.CENTER_HORIZONTAL
        menuTitle.setTextColor(Color.parseColor("#A6000000"))
        val titleParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        titleParams.setMargins(getDp2px(5), 0, getDp2px(5), 0)
        menuTitle.layoutParams = titleParams
        menuTitle.text = menu.title

        parentLayout.addView(menuIcon)
        parentLayout.addView(menuTitle)
        parentLayout.setOnClickListener {
            // The listener runs before the sheet closes. dismissAllowingStateLoss still dismisses
            // if the activity has already saved its state.
            menuItemClickListener?.onMenuClick(menu)
            dismissAllowingStateLoss()
        }
        return parentLayout
    }

    private fun getDp2px(dp: Int): Int {
        // Uses the system display density, not the fragment's resources, and truncates toward
        // zero. For example, 14dp at density 2.75 gives 38.5, so 38 px.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }
}
