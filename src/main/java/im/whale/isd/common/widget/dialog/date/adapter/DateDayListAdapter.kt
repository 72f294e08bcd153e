/*
 * Renders one grid of day cells and tracks a single selected day as the year, month and day-string
 * fields. Each bind compares the item with that selection and with today's date to pick the
 * background and text color. Items with canSelect false are drawn faded and ignore taps. A tap on
 * a selectable day stores it as the selection, redraws every cell so only one stays highlighted,
 * and then passes the item to the listener.
 */
package im.whale.isd.common.widget.dialog.date.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R
import im.whale.isd.common.widget.dialog.date.mode.DateBean
import java.util.Calendar

class DateDayListAdapter : BaseQuickAdapter<DateBean.DateDay, BaseViewHolder>(R.layout.item_date_day_list) {
    /**
     * Captured once when the adapter is created, so "today" does not move forward if the adapter
     * is still alive after midnight.
     */
    val nowCalendar: Calendar = Calendar.getInstance()
    var year = 0
    var month = 0
    /**
     * Matched against item.day by string equality, so both must be written in the same form for a
     * cell to be highlighted.
     */
    var day = ""
    private var itemClick: ItemClickListener? = null
    fun setItemClick(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    override fun convert(holder: BaseViewHolder, item: DateBean.DateDay) {
        val textDay = holder.getView<TextView>(R.id.tv_day)
        val nowYear = nowCalendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added to compare with item.month; for example,
        // March gives 2 + 1 = 3.
        val nowMonth = nowCalendar[Calendar.MONTH] + 1
        val nowDay = nowCalendar[Calendar.DAY_OF_MONTH]
        textDay.text = item.day
        // The selection is checked first, so a selected cell gets the highlight even if it is
        // today or not selectable.
        if (year == item.year && month == item.month && day == item.day) {
            textDay.background = ContextCompat.getDrawable(context, R.drawable.bg_2d76ff_4)
            textDay.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            // Cleared explicitly because a recycled holder may still carry the highlight drawable
            // from a cell that was selected earlier.
            textDay.background = null
            if (item.canSelect) {
                // today is highlighted in blue
                if (nowYear == item.year && nowMonth == item.month && nowDay.toString() == item.day) {
                    textDay.setTextColor(ContextCompat.getColor(context, R.color.blue))
                } else {
                    textDay.setTextColor(ContextCompat.getColor(context, R.color.black_a_65))
                }
            } else {
                textDay.setTextColor(ContextCompat.getColor(context, R.color.black_a_25))
            }
        }
        textDay.setOnClickListener {
            if (item.canSelect) {
                year = item.year
                month = item.month
                day = item.day
                // A full refresh is needed so the previously highlighted cell, which was bound
                // with the old values, is redrawn without the highlight.
                notifyDataSetChanged()
                itemClick?.onClick(item)
            }
        }
    }

    interface ItemClickListener {
        fun onClick(day: DateBean.DateDay)
    }
}
