/*
 * Binds each Entity into a row of the common dialog list layout. For every row, init runs first
 * and sizes the root view, collapsing items whose isValid is false to zero width and height.
 * drawText then binds only valid items: it shows the check image when isSelected, hides the v_line
 * divider on the last position and sets the row text.
 */
package im.whale.isd.common.widget.dialog.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R
import im.whale.isd.common.ext.setVisibility

class MultiSelectAdapter : BaseQuickAdapter<Entity, BaseViewHolder>(R.layout.item_list_view_common_dialog) {

    override fun convert(holder: BaseViewHolder, item: Entity) {

        fun init() {
            val root = holder.getView<View>(R.id.root)

            val params = root.layoutParams

            if (item.isValid) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // invalid items are collapsed to zero size
                params.width = 0
                params.height = 0
            }
        }


        fun drawText() {

            // Collapsed rows skip binding entirely.
            if (!item.isValid) {
                return
            }

            fun drawLine() {

                // indexOf relies on data-class equality, so equal entries resolve to the first
                // match.
                val index = data.indexOf(item)

                val v_line = holder.getView<ImageView>(R.id.iv_selected)

                v_line.setVisibility(item.isSelected)

                // no divider below the last item
                if (index == itemCount - 1) {
                    holder.setGone(R.id.v_line, true)
                } else {
                    holder.setVisible(R.id.v_line, true)
                }

            }

            fun drawDis() {
                holder.setText(R.id.text, item.data)
            }

            drawLine()
            drawDis()


        }

        init()
        drawText()
    }

}
