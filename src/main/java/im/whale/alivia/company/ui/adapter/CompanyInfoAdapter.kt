/*
 * Shows each string in tv_content of an item_company_info row and reports taps on cl_choose_info
 * with that string.
 */
package im.whale.alivia.company.ui.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R

class CompanyInfoAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_company_info) {

    /**
     * Read at tap time, so it may be set after rows are bound; while null, taps do nothing.
     */
    var itemClickListener: ((String) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_content).text = item
        holder.getView<ConstraintLayout>(R.id.cl_choose_info).setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }
}
