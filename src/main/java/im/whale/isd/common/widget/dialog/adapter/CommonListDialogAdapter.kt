package im.whale.isd.common.widget.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R

/** Rows of texts for the list dialogs; the row at [index] carries the check mark. */
open class CommonListDialogAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_view_common_dialog, list) {

    var index = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text, item)
        holder.setGone(R.id.iv_selected, holder.layoutPosition != index)
        holder.setGone(R.id.v_line, holder.layoutPosition == itemCount - 1)
    }
}
