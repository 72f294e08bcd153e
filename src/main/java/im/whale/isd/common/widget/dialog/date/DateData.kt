package im.whale.isd.common.widget.dialog.date

import im.whale.isd.common.widget.dialog.date.mode.DateBean
import java.util.Calendar

/**
 * The years of DateDialog, from [FIRST_YEAR] (the dialog's pages count from it): up to this year
 * for past dates, up to next year when the dialog picks a date and time ahead.
 */
class DateData private constructor() {

    companion object {
        const val FIRST_YEAR = 2017
        private val INSTANCE by lazy { DateData() }

        @JvmStatic
        fun getInstance(): DateData = INSTANCE
    }

    private fun thisYear() = Calendar.getInstance().get(Calendar.YEAR)

    fun getDateList(): List<DateBean> = (FIRST_YEAR..thisYear()).map { DateBean(it, false) }

    fun getDateTimeList(): List<DateBean> = (FIRST_YEAR..thisYear() + 1).map { DateBean(it, true) }
}
