/*
 * Binds each ChangeBean to an item_change_info row, showing its name and a selection mark, and
 * reports row taps through onItemClick.
 */
package im.whale.alivia.login.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R
import im.whale.alivia.login.ui.mode.ChangeBean
import im.whale.isd.common.ext.setVisibility

class ChangeAdapter : BaseQuickAdapter<ChangeBean, BaseViewHolder>(R.layout.item_change_info) {

    var onItemClick: ((adapterPosition: Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: ChangeBean) {
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, so it stays right after rows move; it
            // can be -1 while a row is being removed.
            onItemClick?.invoke(holder.adapterPosition)
        }
        holder.getView<View>(R.id.iv_selected).setVisibility(item.isSelected)
        holder.getView<TextView>(R.id.tv_name).text = item.name
    }
}
