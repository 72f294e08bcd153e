/*
 * Shows a date picker dialog anchored to the bottom of the screen. init loads year entries from
 * DateData, with or without time, and flattens their months into one list that backs a vertical
 * ViewPager2 with one month page per entry. It also fills two 4-column grids for jumping to a year
 * or a month. Picks in the grids move the pager by turning selectYear and selectMonth into a page
 * index, and page changes refresh the year and month headers. The select* fields are the shared
 * state that day taps, the today/reset button and confirm write or read, with results going out
 * through DateSelectListener. setCalendar and setHasClear only shape what init builds, so they
 * must be called before it runs.
 */
package im.whale.isd.common.widget.dialog.date

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import im.whale.isd.common.R
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.databinding.DialogDateBinding
import im.whale.isd.common.i18n.MultiLanguages
import im.whale.isd.common.utils.ResourceUtil
import im.whale.isd.common.widget.dialog.date.adapter.DateMonthDayListAdapter
import im.whale.isd.common.widget.dialog.date.adapter.DateMonthListAdapter
import im.whale.isd.common.widget.dialog.date.adapter.DateYearListAdapter
import im.whale.isd.common.widget.dialog.date.mode.DateBean
import java.util.Calendar

class DateDialog : BaseDialogFragment<DialogDateBinding> {

    /**
     * Year entries, each holding its months; when a year is tapped, its entry is read at index
     * selectYear - 2017.
     */
    private val yearData = arrayListOf<DateBean>()
    /**
     * Months shown in the month grid; replaced by the tapped year's months when a year is picked.
     */
    private val monthData = arrayListOf<DateBean.DateMonth>()
    /**
     * Every month of every year in order, one pager page per entry, so a page position indexes
     * straight into this list.
     */
    private val monthDays = arrayListOf<DateBean.DateMonth>()

    /**
     * Seed for the starting year, month, day, hour and minute; read only in init.
     */
    private var selectCalendar = Calendar.getInstance()
    private var selectYear: Int = 0
    /**
     * 1-based (January = 1), unlike Calendar.MONTH, which is 0-based.
     */
    private var selectMonth: Int = 0
    /**
     * 0 means no day is chosen, and confirm ignores taps while it stays 0.
     */
    private var selectDay: Int = 0

    //默认选择
    private var isDefaultSelect = true

    //是否显示时间
    private var hasTime = false

    //是否有重置功能
    private var hasClear = false

    constructor()
    constructor(hasTime: Boolean) : this() {
        this.hasTime = hasTime
    }

    private var dateSelect: DateSelectListener? = null

    override fun init() {
        yearData.clear()
        monthData.clear()
        monthDays.clear()
        if (hasTime) {
            yearData.addAll(DateData.getInstance().getDateTimeList())
        } else {
            yearData.addAll(DateData.getInstance().getDateList())
        }

        yearData.forEach {
            monthDays.addAll(it.months)
        }
        selectYear = selectCalendar.get(Calendar.YEAR)
        selectMonth = selectCalendar.get(Calendar.MONTH) + 1
        // With isDefaultSelect false the day starts at 0, so confirm does nothing until a day is
        // tapped.
        selectDay = if (isDefaultSelect) selectCalendar.get(Calendar.DAY_OF_MONTH) else 0
        monthData.addAll(yearData[0].months)

        Log.e(
            "DateDialog",
            "year=$selectYear,month=$selectMonth,day=$selectDay},index=${(selectYear - 2017) * 12 + selectMonth - 1}"
        )
        // The day adapter gets the selection so it can mark the chosen day; the day is passed as
        // text.
        val month = DateMonthDayListAdapter()
        month.year = selectYear
        month.month = selectMonth
        month.day = selectDay.toString()
        month.setList(monthDays)
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = month

        // Example: year 2019 and month 3 give (2019 - 2017) * 12 + 3 - 1 = 26, the 27th page;
        // false skips the scroll animation. The index only matches if monthDays holds twelve
        // months per year in order from that base year.
        binding.viewPager.setCurrentItem((selectYear - 2017) * 12 + selectMonth - 1, false)


        binding.listYear.layoutManager = GridLayoutManager(context, 4)
        val yearAdapter = DateYearListAdapter()
        yearAdapter.year = selectYear
        binding.listYear.adapter = yearAdapter
        yearAdapter.setList(this.yearData)

        binding.listMonth.layoutManager = GridLayoutManager(context, 4)
        val monthAdapter = DateMonthListAdapter()
        monthAdapter.month = selectMonth
        binding.listMonth.adapter = monthAdapter
        monthAdapter.setList(this.monthData)
        if (hasClear) {
            binding.tvToday.text = getString(R.string.dialog_date_reset)
        } else {
            binding.tvToday.text = getString(R.string.dialog_date_today)
        }
        // In time mode a day tap only updates the selection, leaving hour and minute to be applied
        // on confirm; otherwise the date is reported at once.
        month.setItemClick(object : DateMonthDayListAdapter.ItemClickListener {
            override fun onClick(day: DateBean.DateDay) {
                selectYear = day.year
                selectMonth = day.month
                selectDay = day.day.toInt()
                if (hasTime) {
                    return
                }
                dateSelect?.onSelected(dayToCalendar(day))
            }
        })
        //监听页面变化
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Headers follow the visible page, not the selection, so scrolling changes them
            // without touching selectYear or selectMonth.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val item = monthDays[position]
                MultiLanguages.resetDefaultLanguage(requireContext())
                binding.tvYear.text = context?.resources?.getString(
                    R.string.date_year, item.year.toString()
                )
                val engMonth = mapOf(
                    1 to "Jan", 2 to "Feb", 3 to "Mar", 4 to "Apr",
                    5 to "May", 6 to "Jun", 7 to "Jul", 8 to "Aug",
                    9 to "Sept", 10 to "Oct", 11 to "Nov", 12 to "Dec"
                )
                // English uses the short names in engMonth; other languages format the month
                // number through R.string.date_month.
                if (MultiLanguages.getAppLanguageEnum(context) == MultiLanguages.SupportLanguage.ENGLISH) {
                    binding.tvMonth.text = engMonth[item.month]
                } else {
                    binding.tvMonth.text =
                        context?.resources?.getString(R.string.date_month, item.month.toString())
                }
            }
        })
        // Keeps selectMonth and jumps to that month in the tapped year, e.g. month 5 in 2020 goes
        // to page 3 * 12 + 4 = 40, then refills the month grid with that year's months.
        yearAdapter.setItemClick(object : DateYearListAdapter.ItemClickListener {
            override fun onClick(year: DateBean) {
                selectYear = year.year
                val index = (selectYear - 2017) * 12 + selectMonth - 1
                binding.viewPager.setCurrentItem(index, false)
                binding.listYear.visibility = View.GONE
                monthData.clear()
                monthData.addAll(yearData[selectYear - 2017].months)

                monthAdapter.setList(monthData)
            }
        })
        monthAdapter.setItemClick(object : DateMonthListAdapter.ItemClickListener {
            override fun onClick(month: DateBean.DateMonth) {
                // The year comes from the page now shown, not from selectYear, so a year reached
                // only by scrolling is kept.
                selectYear = monthDays[binding.viewPager.currentItem].year
                selectMonth = month.month
                val index = (selectYear - 2017) * 12 + selectMonth - 1
                binding.viewPager.setCurrentItem(index, false)
                binding.listMonth.visibility = View.GONE
            }
        })
        binding.tvYear.setOnClickListener {
            binding.listYear.visibility = View.VISIBLE
        }
        binding.tvMonth.setOnClickListener {
            binding.listMonth.visibility = View.VISIBLE
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // In reset mode this clears the day and turns off default selection without reporting a
        // date. Otherwise it selects today and reports it, and the pager stays where it is.
        binding.tvToday.setOnClickListener {
            if (hasClear) {
                dateSelect?.onClear()
                selectDay = 0
                isDefaultSelect = false
            } else {
                val today = Calendar.getInstance()
                selectYear = today.get(Calendar.YEAR)
                selectMonth = today.get(Calendar.MONTH) + 1
                selectDay = today.get(Calendar.DAY_OF_MONTH)
                dateSelect?.onSelected(today)
            }
        }
        // The wheels' current indices are used directly as hour and minute. Seconds and
        // milliseconds keep the values from the moment of the tap.
        binding.tvConfirm.setOnClickListener {
            if (selectDay == 0) {
                return@setOnClickListener
            }
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, selectYear)
            calendar.set(Calendar.MONTH, selectMonth - 1)
            calendar.set(Calendar.DAY_OF_MONTH, selectDay)
            calendar.set(Calendar.HOUR_OF_DAY, binding.wheelHour.currentIndex)
            calendar.set(Calendar.MINUTE, binding.wheelMinute.currentIndex)
            dateSelect?.onSelected(calendar)
        }

        // Starting headers come from the seed selection; the page callback overwrites them on each
        // page change.
        binding.tvYear.text = requireContext().resources?.getString(
            R.string.date_year,
            selectYear.toString()
        )

        val engMonth = mapOf(
            1 to "Jan", 2 to "Feb", 3 to "Mar", 4 to "Apr",
            5 to "May", 6 to "Jun", 7 to "Jul", 8 to "Aug",
            9 to "Sept", 10 to "Oct", 11 to "Nov", 12 to "Dec"
        )
        if (MultiLanguages.getAppLanguageEnum(context) == MultiLanguages.SupportLanguage.ENGLISH) {
            binding.tvMonth.text = engMonth[selectMonth]
        } else {
            binding.tvMonth.text =
                context?.resources?.getString(R.string.date_month, selectMonth.toString())
        }

        // The time row is only visible in time mode, but the wheels below are seeded in either
        // mode.
        if (hasTime) {
            binding.clTime.visibility = View.VISIBLE
        } else {
            binding.clTime.visibility = View.GONE
        }

        binding.wheelHour.setCurrentIndex(selectCalendar.get(Calendar.HOUR_OF_DAY))
        binding.wheelMinute.setCurrentIndex(selectCalendar.get(Calendar.MINUTE))
    }

    /**
     * Builds a Calendar from a tapped day; the time-of-day fields are not set, so they keep the
     * current time.
     */
    private fun dayToCalendar(day: DateBean.DateDay): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, day.year)
        calendar.set(Calendar.MONTH, day.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day.day.toInt())
        return calendar
    }

    /**
     * Returns the pager to the selected month's page before the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        binding.viewPager.setCurrentItem((selectYear - 2017) * 12 + selectMonth - 1, false)
        super.onDismiss(dialog)
    }

    override fun canCancelable(): Boolean {
        return true
    }

    /**
     * Takes effect only on the next init; this overload leaves isDefaultSelect unchanged.
     */
    fun setCalendar(calendar: Calendar) {
        selectCalendar = calendar
    }

    fun setCalendar(calendar: Calendar, isDefaultSelect: Boolean) {
        selectCalendar = calendar
        this.isDefaultSelect = isDefaultSelect
    }

    override fun getStyle(): Int {
        return R.style.AppTheme_Dialog;
    }

    override fun getSize(): IntArray {
        return intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getPosition(): IntArray {
        return intArrayOf(Gravity.BOTTOM, 0, 0)
    }

    override fun getWindowBackground(): Drawable? {
        return ResourceUtil.getDrawable(R.drawable.shape_white_4radius)
    }

    /**
     * Turns the today button into a reset button that calls onClear; init reads it for the label
     * and each tap reads it again.
     */
    fun setHasClear(hasClear: Boolean) {
        this.hasClear = hasClear
    }

    fun setDateSelect(dateSelect: DateSelectListener) {
        this.dateSelect = dateSelect
    }

    /**
     * onClear is only called by the today button when hasClear is set.
     */
    interface DateSelectListener {
        fun onSelected(calendar: Calendar)
        fun onClear()
    }
}
