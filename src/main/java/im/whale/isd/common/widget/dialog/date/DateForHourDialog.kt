/*
 * Shows a bottom-anchored wheel picker for hour and minute. Depending on dialogStyle, it also
 * shows either a day wheel or a second wheel. init reads the calendar, title, style and day count
 * once to build and position the wheels, so the caller sets them beforehand. On confirm, the wheel
 * indices first go to confirmCallBack, which can reject them; only on true are they written into
 * the calendar and passed to onSelected.
 */
package im.whale.isd.common.widget.dialog.date

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import im.whale.isd.common.R
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.databinding.DialogDateForHourBinding
import im.whale.isd.common.ext.setVisibility
import im.whale.isd.common.utils.ResourceUtil
import java.util.ArrayList
import java.util.Calendar

class DateForHourDialog : BaseDialogFragment<DialogDateForHourBinding>() {

    companion object {
        /**
         * Argument key for showing the reset button; when it is absent, the button is shown.
         */
        const val KEY_IS_SHOW_RESET = "KEY_IS_SHOW_RESET"
    }

    /**
     * setCalendar stores the caller's instance, so confirming mutates that same Calendar object.
     */
    private var selectCalendar: Calendar = Calendar.getInstance()
    private var title: String = ""
    /**
     * Takes three wheel indices and returns whether to accept them; it must be assigned before
     * confirm is pressed in any of the three known styles, or reading the lateinit property
     * throws.
     */
    lateinit var confirmCallBack: (Int, Int, Int) -> Boolean
    /**
     * At the default of -1 the range 0 until -1 is empty, so the day wheel gets no entries.
     */
    var dayCount: Int = -1

    @SelectTimeDialogStyle
    var dialogStyle = SelectTimeDialogStyle.HOUR_MINUTE
    private var dateSelect: DateSelectListener? = null
    private var isShowReset = true

    override fun init() {
        arguments?.apply {
            isShowReset = getBoolean(KEY_IS_SHOW_RESET, true)
        }
        binding.tvReset.setVisibility(isShowReset)

        when (dialogStyle) {
            SelectTimeDialogStyle.DAY_HOUR_MINUTE -> {
                binding.wheelDay.setVisibility(true)
                binding.wheelSecond.setVisibility(false)
            }
            SelectTimeDialogStyle.HOUR_MINUTE_SECOND -> {
                binding.wheelDay.setVisibility(false)
                binding.wheelSecond.setVisibility(true)
            }
            else -> {
                binding.wheelDay.setVisibility(false)
                binding.wheelSecond.setVisibility(false)
            }
        }

        // With dayCount 3 the entries are 0, 1 and 2 plus the localized day label, so the index
        // equals the day count.
        if (binding.wheelDay.visibility == View.VISIBLE) {
            val dayEntry = ArrayList<String>()
            for (i in 0 until dayCount) {
                dayEntry.add("$i ${getString(R.string.date_day)}")
            }
            binding.wheelDay.setEntries(dayEntry)
        }

        if (binding.wheelSecond.visibility == View.VISIBLE) {
            val secondEntry = ArrayList<String>()
            for (i in 0 until 60) {
                secondEntry.add("$i ${getString(R.string.second)}")
            }
            binding.wheelSecond.setEntries(secondEntry)
        }

        // Calendar fields serve directly as indices, so 14:05:30 selects hour 14, minute 5 and
        // second 30; the second wheel is positioned even when hidden.
        binding.wheelHour.setCurrentIndex(selectCalendar.get(Calendar.HOUR_OF_DAY))
        binding.wheelMinute.setCurrentIndex(selectCalendar.get(Calendar.MINUTE))
        binding.wheelSecond.setCurrentIndex(selectCalendar.get(Calendar.SECOND))

        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Reset only notifies the listener and leaves the dialog open.
        binding.tvReset.setOnClickListener {
            dateSelect?.onReset()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // The argument order depends on the style: day, hour, minute for the day and
            // hour-minute styles, but hour, minute, second for the seconds style; any other value
            // skips the callback and confirms.
            val canConfirm = when (dialogStyle) {
                SelectTimeDialogStyle.DAY_HOUR_MINUTE, SelectTimeDialogStyle.HOUR_MINUTE -> {
                    confirmCallBack(
                        binding.wheelDay.currentIndex,
                        binding.wheelHour.currentIndex,
                        binding.wheelMinute.currentIndex
                    )
                }
                SelectTimeDialogStyle.HOUR_MINUTE_SECOND -> {
                    confirmCallBack(
                        binding.wheelHour.currentIndex,
                        binding.wheelMinute.currentIndex,
                        binding.wheelSecond.currentIndex
                    )
                }
                else -> true
            }
            // This handler does not dismiss, and a rejected choice writes nothing. Seconds are
            // written back only when their wheel is shown, so other styles keep the calendar's
            // existing seconds.
            if (canConfirm) {
                selectCalendar.set(Calendar.HOUR_OF_DAY, binding.wheelHour.currentIndex)
                selectCalendar.set(Calendar.MINUTE, binding.wheelMinute.currentIndex)
                if (binding.wheelSecond.visibility == View.VISIBLE) {
                    selectCalendar.set(Calendar.SECOND, binding.wheelSecond.currentIndex)
                }
                dateSelect?.onSelected(selectCalendar)
            }
        }
        binding.tvTitle.text = title
    }

    override fun getStyle(): Int = R.style.AppTheme_Dialog
    override fun getSize(): IntArray =
        intArrayOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun getPosition(): IntArray = intArrayOf(Gravity.BOTTOM, 0, 0)
    override fun getWindowBackground(): Drawable? =
        ResourceUtil.getDrawable(R.drawable.shape_white_4radius)

    override fun canCancelable(): Boolean = true

    fun setCalendar(calendar: Calendar) {
        this.selectCalendar = calendar
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setDateSelect(dateSelect: DateSelectListener?) {
        this.dateSelect = dateSelect
    }


    interface DateSelectListener {
        fun onSelected(calendar: Calendar)
        fun onReset()
    }
}
