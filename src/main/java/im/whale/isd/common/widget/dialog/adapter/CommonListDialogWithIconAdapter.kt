/*
 * Binds IconTextItem rows: the text, the icon loaded by Glide bound to the row's view, a check
 * mark only on the row at index, and a divider on every row but the last.
 */
package im.whale.isd.common.widget.dialog.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R
import im.whale.isd.common.widget.dialog.IconTextItem

/** Icon-and-text rows of CommonListWithIconDialog; the icon is loaded from its URL, the selected row is checked. */
class CommonListDialogWithIconAdapter :
    BaseQuickAdapter<IconTextItem, BaseViewHolder>(R.layout.item_list_view_common_icon_dialog) {

    private var index = 0

    /**
     * Changes only the stored position; rows already bound keep their check mark until they are
     * bound again, for example after a notify call.
     */
    fun setIndex(index: Int) {
        this.index = index
    }

    override fun convert(holder: BaseViewHolder, item: IconTextItem) {
        holder.setText(R.id.text, item.text)
        Glide.with(holder.itemView).load(item.icon).into(holder.getView<ImageView>(R.id.iv_icon))
        holder.setGone(R.id.iv_selected, holder.layoutPosition != index)
        holder.setGone(R.id.v_line, holder.layoutPosition == itemCount - 1)
    }
}
