/*
 * Binds each string to a row's text and hides the divider under the last row, so separators appear
 * only between rows.
 */
package im.whale.isd.common.widget.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R

/** Plain text rows of CommonContentListDialog (no selection mark). */
class CommonContentListDialogAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_view_common_dialog) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.text, item)
        holder.setGone(R.id.v_line, holder.layoutPosition == itemCount - 1)
    }
}
