/*
 * Lists years and draws the one equal to the year field with the highlight background and white
 * text. Other years are drawn normal or faded, depending on canSelect. Taps on a year that cannot
 * be selected are ignored. A valid tap stores the year, refreshes the whole list and reports the
 * DateBean to the listener.
 */
package im.whale.isd.common.widget.dialog.date.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R
import im.whale.isd.common.widget.dialog.date.mode.DateBean

class DateYearListAdapter : BaseQuickAdapter<DateBean, BaseViewHolder>(R.layout.item_date_year_list) {
    var year = 0
    private var itemClick: ItemClickListener? = null
    fun setItemClick(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    override fun convert(holder: BaseViewHolder, item: DateBean) {
        val textYear = holder.getView<TextView>(R.id.tv_year)
        // The selection is checked before canSelect, so a year set here from outside stays
        // highlighted even if it is not selectable.
        if (year == item.year) {
            textYear.background = ContextCompat.getDrawable(context, R.drawable.bg_2d76ff_4)
            textYear.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            textYear.background = null
            if (item.canSelect) {
                textYear.setTextColor(ContextCompat.getColor(context, R.color.black_a_65))
            } else {
                textYear.setTextColor(ContextCompat.getColor(context, R.color.black_a_25))
            }
        }
        textYear.text = item.year.toString()
        // The listener is attached on every bind; the canSelect guard inside decides whether the
        // tap does anything.
        textYear.setOnClickListener {
            if (item.canSelect){
                year = item.year
                // A full refresh lets the previously selected year lose its highlight.
                notifyDataSetChanged()
                itemClick?.onClick(item)
            }

        }
    }

    interface ItemClickListener {
        fun onClick(year: DateBean)
    }
}
