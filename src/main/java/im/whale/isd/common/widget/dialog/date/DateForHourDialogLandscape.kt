/*
 * Shows the same hour-and-minute wheel picker as a full-height panel on the right, with an
 * optional day or second wheel selected by dialogStyle. Set the calendar, title, style, day count
 * and callbacks before init runs, because init reads them once to fill and position the wheels. On
 * confirm, confirmCallBack can veto the indices; only when it accepts are they written into the
 * calendar and passed to onSelected.
 */
package im.whale.isd.common.widget.dialog.date

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import im.whale.isd.common.R
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.databinding.DialogDateForHourLandscapeBinding
import im.whale.isd.common.ext.setVisibility
import im.whale.isd.common.utils.ResourceUtil
import java.util.ArrayList
import java.util.Calendar

class DateForHourDialogLandscape : BaseDialogFragment<DialogDateForHourLandscapeBinding>() {
    companion object {
        /**
         * Argument key for the reset button; a missing value keeps the button visible.
         */
        const val KEY_IS_SHOW_RESET = "KEY_IS_SHOW_RESET"
    }

    /**
     * Stored by reference, so confirming changes the Calendar the caller passed to setCalendar.
     */
    private var selectCalendar: Calendar = Calendar.getInstance()
    private var title: String = ""
    /**
     * Called with three wheel indices and returns whether to accept them; if it is unassigned when
     * confirm is pressed in a known style, the lateinit read throws.
     */
    lateinit var confirmCallBack: (Int, Int, Int) -> Boolean
    /**
     * The default of -1 yields no day entries, since 0 until -1 is empty.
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

        // The labels use fixed Chinese text; for example, dayCount 2 gives entries for 0 and 1
        // days.
        if (binding.wheelDay.visibility == View.VISIBLE) {
            val dayEntry = ArrayList<String>()
            for (i in 0 until dayCount) {
                dayEntry.add("$i 天")
            }
            binding.wheelDay.setEntries(dayEntry)
        }

        // The second wheel is positioned from the calendar only when it is shown; 30 seconds
        // selects index 30.
        if (binding.wheelSecond.visibility == View.VISIBLE) {
            val secondEntry = ArrayList<String>()
            for (i in 0 until 60) {
                secondEntry.add("$i 秒")
            }
            binding.wheelSecond.setEntries(secondEntry)
            binding.wheelSecond.setCurrentIndex(selectCalendar.get(Calendar.SECOND))
        }

        // The hour and minute serve as indices directly, so 09:45 selects index 9 and index 45.
        binding.wheelHour.setCurrentIndex(selectCalendar.get(Calendar.HOUR_OF_DAY))
        binding.wheelMinute.setCurrentIndex(selectCalendar.get(Calendar.MINUTE))

        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Notifies the listener of a reset without closing the dialog.
        binding.tvReset.setOnClickListener {
            dateSelect?.onReset()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // The day and hour-minute styles pass day, hour, minute; the seconds style passes
            // hour, minute, second; an unknown style confirms without the callback.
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
            // Nothing is written on rejection, and the handler itself never dismisses. Seconds
            // change only when their wheel is visible.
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

    override fun getStyle(): Int = R.style.AppTheme_Dialog_Landscape
    override fun getSize(): IntArray =
        intArrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun getPosition(): IntArray = intArrayOf(Gravity.RIGHT, 0, 0)
    override fun getWindowBackground(): Drawable? =
        ResourceUtil.getDrawable(R.drawable.shape_tra_4radius)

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
