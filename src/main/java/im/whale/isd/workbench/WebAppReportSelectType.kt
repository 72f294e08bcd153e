/*
 * Bottom-sheet dialog that offers two report types, marks the one passed in as preSelect, and
 * reports the user's pick through callback. init first sets both check-mark icons from preSelect,
 * then wires the rows. Tapping a row sends that row's type to the listener and dismisses. The
 * close icon dismisses without calling the listener.
 */
package im.whale.isd.workbench

import android.view.View
import im.whale.alivia.R
import im.whale.alivia.databinding.DialogFeedbackSelectTypeBinding
import im.whale.alivia.mine.bean.ReportType
import im.whale.isd.common.base.BaseBottomSheetDialogFragment

class WebAppReportSelectType(
    private val preSelect: ReportType,
    val callback: ReportTypeSelectedListener,
) : BaseBottomSheetDialogFragment<DialogFeedbackSelectTypeBinding>() {

    interface ReportTypeSelectedListener {
        fun onReportTypeSelected(type: ReportType)
    }

    override fun canCancelable(): Boolean = true
    override fun getStyle(): Int = R.style.CommonBottomSheetDialogTheme

    override fun init() {
        // Exactly one mark is shown for a real type. For NONE both marks are hidden, so neither
        // row looks selected.
        when (preSelect) {
            ReportType.SYSTEM_ERROR -> {
                binding.ivReportTypeSystemErrorSelected.visibility = View.VISIBLE
                binding.ivReportTypeOptimizationSuggestionSelected.visibility = View.GONE
            }
            ReportType.OPTIMIZATION_SUGGESTION -> {
                binding.ivReportTypeSystemErrorSelected.visibility = View.GONE
                binding.ivReportTypeOptimizationSuggestionSelected.visibility = View.VISIBLE
            }
            ReportType.NONE -> {
                binding.ivReportTypeSystemErrorSelected.visibility = View.GONE
                binding.ivReportTypeOptimizationSuggestionSelected.visibility = View.GONE
            }
        }
        // No comparison with preSelect is made, so tapping the already-marked row still calls the
        // listener. The callback runs before dismiss().
        binding.llReportTypeSystemError.setOnClickListener {
            callback.onReportTypeSelected(ReportType.SYSTEM_ERROR)
            dismiss()
        }
        binding.llReportTypeOptimizationSuggestion.setOnClickListener {
            callback.onReportTypeSelected(ReportType.OPTIMIZATION_SUGGESTION)
            dismiss()
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }
}
