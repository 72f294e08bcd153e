/*
 * Shows one block per month, each holding a seven-column grid of its days backed by a new
 * DateDayListAdapter. The selection lives here as year, month and day, and is copied into each
 * inner adapter whenever a month is bound. When a day in any month is tapped, the selection is
 * taken from that month and day. Every month is then rebound so an old highlight in another month
 * disappears, and the day is passed on to this adapter's listener.
 */
package im.whale.isd.common.widget.dialog.date.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import im.whale.isd.common.R
import im.whale.isd.common.widget.dialog.date.mode.DateBean

class DateMonthDayListAdapter : BaseQuickAdapter<DateBean.DateMonth, BaseViewHolder>(R.layout.item_date_month_day_list) {

    var year = 0
    var month = 0
    var day = ""
    private var itemClick: ItemClickListener? = null
    fun setItemClick(itemClick: ItemClickListener) {
        this.itemClick = itemClick
    }

    override fun convert(holder: BaseViewHolder, item: DateBean.DateMonth) {
        val recyclerView = holder.getView<RecyclerView>(R.id.list_day)
        // Seven columns, one per weekday. A new layout manager and inner adapter are built on
        // every bind instead of being reused.
        val layoutManager = GridLayoutManager(context, 7)
        val dateDayListAdapter = DateDayListAdapter()
        dateDayListAdapter.year = year
        dateDayListAdapter.month = month
        dateDayListAdapter.day = day
        dateDayListAdapter.setItemClick(object : DateDayListAdapter.ItemClickListener {
            override fun onClick(day: DateBean.DateDay) {
                // Year and month come from the enclosing month item; only the day string comes
                // from the tapped day.
                this@DateMonthDayListAdapter.year = item.year
                this@DateMonthDayListAdapter.month = item.month
                this@DateMonthDayListAdapter.day = day.day
                // Rebinding all months is what clears a highlight left in a different month's
                // grid, because each inner adapter only refreshes its own cells.
                notifyDataSetChanged()
                itemClick?.onClick(day)
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = dateDayListAdapter
        dateDayListAdapter.setList(item.days)
    }

    interface ItemClickListener {
        fun onClick(day: DateBean.DateDay)
    }
}
