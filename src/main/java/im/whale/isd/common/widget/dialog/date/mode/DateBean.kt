/*
 * Builds a calendar model for one year: a DateBean holds the year, 12 DateMonth objects, and each
 * month holds a 42-cell grid of DateDay cells. Every level gets a canSelect flag by comparing
 * against today. hasTime picks the direction: true allows today and later, false allows today and
 * earlier. All of this is computed in the constructors from the current clock, so flags reflect
 * the moment the object was built.
 */
package im.whale.isd.common.widget.dialog.date.mode

import java.util.ArrayList
import java.util.Calendar

class DateBean {

    var year: Int = 0
    var hasTime: Boolean = false //是否是从现在向未来选择
    var canSelect: Boolean = false //当前年份是否能被选择
    /**
     * Holds months 1 to 12 in order; each month's selectability is computed on its own, not from
     * this year's flag.
     */
    var months: ArrayList<DateMonth> = arrayListOf()

    constructor(year: Int, hasTime: Boolean) {
        this.year = year
        this.hasTime = hasTime
        // isCanSelect reads year and hasTime, so both must be assigned before this call.
        this.canSelect = isCanSelect() //先判断当前年份能否被选择
        this.months = getMonthList() //再获取月集合
    }

    /**
     * 判断当前年份能否被选择
     */
    private fun isCanSelect(): Boolean {
        val today = Calendar.getInstance()
        val currentYear = today.get(Calendar.YEAR)
        if (hasTime) {
            //如果是从现在向未来选择，若当前年大于选择时的年，则不可被选择
            return currentYear <= year
        } else {
            //如果是从过去向现在选择，若当前年小于选择时的年，则不可被选择
            return currentYear >= year
        }
    }

    /**
     * 初始化月集合
     */
    private fun getMonthList(): ArrayList<DateMonth> {
        val list = ArrayList<DateMonth>()
        for (month in 1..12) {
            list.add(DateMonth(year, month, hasTime))
        }
        return list
    }

    override fun toString(): String {
        return "year=" + year + ",months=" + months + ",canSelect=" + canSelect
    }

    /*--------- 月实体 ---------*/

    class DateMonth {

        var year: Int = 0
        var month: Int = 0
        var hasTime: Boolean = false
        var days: ArrayList<DateDay> = arrayListOf()
        /**
         * Overwritten by getDayList during construction.
         */
        var canSelect: Boolean = true

        constructor(year: Int, month: Int, hasTime: Boolean) {
            this.year = year
            this.month = month
            this.hasTime = hasTime
            this.days = getDayList()
        }

        /**
         * 初始化日集合
         */
        private fun getDayList(): ArrayList<DateDay> {
            /* 格式化当前时间  */
            val today = Calendar.getInstance()
            val currentYear = today.get(Calendar.YEAR)
            val currentMonth = today.get(Calendar.MONTH) + 1
            val currentDay = today.get(Calendar.DAY_OF_MONTH)
            today.set(Calendar.HOUR, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MILLISECOND, 0)

            /* 格式化选择的时间 */
            val calendar = Calendar.getInstance()
            // The day is set to 1 before changing year and month so a large current day cannot
            // roll into the next month. For example, the 31st moved to February would become early
            // March.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            // Keeps today's day-of-month, capped to this month's length. For example, 31 in a
            // 28-day month gives 28. The month is then selectable when that same day lies on the
            // allowed side of today.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(currentDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
            calendar.set(Calendar.HOUR, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            /* 判断是否可选 */
            if (hasTime) {
                //选择未来时，选择时的时间一定不能小于现在
                canSelect = today.time.time <= calendar.time.time
            } else {
                //选择过去时，选择时的时间一定不能大于现在
                canSelect = today.time.time >= calendar.time.time
            }

            /* 获取具体的天集合和每日的实体 */
            calendar.add(Calendar.MONTH, 0)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            var dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)// 从当月1号开始计数
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday) and is used as the 1-based grid cell of
            // day 1.
            var dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) //某个月第一天开始的星期
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            calendar.add(Calendar.MONTH, 1)
            // Day 0 of the following month resolves to the last day of the target month, so DATE
            // gives the month's length. For example, February in a leap year gives 29.
            calendar.set(Calendar.DATE, 0)
            var dateNumber = calendar.get(Calendar.DATE) //月有多少天
            //按6行7列共42格排列，不属于本月的格子填空
            val list = ArrayList<DateDay>()
            for (i in 1..42) {
                // Cells dayOfWeek to dayOfWeek+dateNumber-1 hold days. For example, a month
                // starting Wednesday (4) with 30 days fills cells 4 to 33. The worst case, start 7
                // with 31 days, ends at cell 37, which fits in 42.
                if (dayOfWeek <= i && i < dayOfWeek + dateNumber) {
                    list.add(DateDay(year, month, "" + dayOfMonth).apply {
                        if (this@DateMonth.canSelect) {
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            if (hasTime) {
                                //选择未来时，选择时的时间一定不能小于现在
                                canSelect = calendar.time.time >= today.time.time
                            } else {
                                //选择过去时，选择时的时间一定不能大于现在
                                canSelect = calendar.time.time <= today.time.time
                            }
                        } else {
                            canSelect = false
                        }
                    })
                    dayOfMonth++
                } else {
                    list.add(DateDay(year, month, "").apply {
                        canSelect = false
                    })
                }
            }
            return list
        }

        override fun toString(): String {
            return "month=" + month + ",days=" + days + ",canSelect=" + canSelect
        }
    }

    /*--------- 日实体 ---------*/

    class DateDay {

        var year:Int = 0
        var month:Int = 0
        /**
         * Empty for padding cells outside the month.
         */
        var day: String = ""
        var canSelect: Boolean = true

        constructor(year: Int, month: Int, day: String) {
            this.year = year
            this.month = month
            this.day = day
        }

        override fun toString(): String {
            return "day=" + day
        }
    }
}
