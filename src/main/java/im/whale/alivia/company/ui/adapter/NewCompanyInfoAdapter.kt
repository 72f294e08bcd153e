/*
 * Generic form of the string-list chooser: each row's label comes from mapKey, and a tap on
 * cl_choose_info hands the original item, not its label, to the listener.
 */
package im.whale.alivia.company.ui.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.alivia.R

/**
 * mapKey turns each item into the text for tv_content, so any item type can reuse
 * item_company_info.
 */
class NewCompanyInfoAdapter<T>(private val mapKey:(T) -> String) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_company_info) {

    /**
     * Private and set only through setItemClickListener; a later call replaces the earlier
     * listener.
     */
    private var itemClickListener: ((T) -> Unit)? = null

    fun setItemClickListener(listener: (T) -> Unit) {
        itemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.getView<TextView>(R.id.tv_content).text = mapKey.invoke(item)

        // Reads the listener when tapped, so a null listener just ignores taps.
        holder.getView<ConstraintLayout>(R.id.cl_choose_info).setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }
}
