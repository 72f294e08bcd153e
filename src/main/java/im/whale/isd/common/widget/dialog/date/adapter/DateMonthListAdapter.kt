/*
 * Lists month numbers and highlights the item whose month equals the month field. Unlike the day
 * and year cells, every month reacts to a tap, with no canSelect check. A tap stores the month,
 * rebinds the whole list so only that cell stays highlighted, and hands the month item to the
 * listener.
 */
package im.whale.isd.common.widget.dialog.date.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R
import im.whale.isd.common.widget.dialog.date.mode.DateBean

class DateMonthListAdapter : BaseQuickAdapter<DateBean.DateMonth, BaseViewHolder>(R.layout.item_date_month_list) {
    /**
     * Compared against item.month alone, so if the list holds the same month number twice, both
     * cells are highlighted.
     */
    var month = 0
    private var itemClick: ItemClickListener? = null
    fun setItemClick(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    override fun convert(holder: BaseViewHolder, item: DateBean.DateMonth) {
        val textMonth = holder.getView<TextView>(R.id.tv_month)
        textMonth.text = item.month.toString()
        if (month == item.month) {
            textMonth.background = ContextCompat.getDrawable(context, R.drawable.bg_2d76ff_4)
            textMonth.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            // Reset because recycled holders may still show the highlight from a month that was
            // selected earlier.
            textMonth.background = null
            textMonth.setTextColor(ContextCompat.getColor(context, R.color.black_a_65))
        }
        textMonth.setOnClickListener {
            month = item.month
            notifyDataSetChanged()
            itemClick?.onClick(item)
        }
    }

    interface ItemClickListener {
        fun onClick(month: DateBean.DateMonth)
    }
}
