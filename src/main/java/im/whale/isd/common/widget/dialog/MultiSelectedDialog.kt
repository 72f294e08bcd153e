/*
 * Shows a bottom-sheet checklist over the caller's Entity objects and edits their isSelected and
 * isValid flags in place. Row taps, the clear icon and the ourselves-only checkbox all rewrite
 * those flags. changeCount then relabels the confirm button and the adapter is refreshed. items,
 * title and the callbacks should be set before init, which reads them once. Confirm hands the
 * selected entities to callBack without dismissing.
 */
package im.whale.isd.common.widget.dialog

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import im.whale.isd.common.R
import im.whale.isd.common.base.BaseBottomSheetDialogFragment
import im.whale.isd.common.databinding.DialogMultiSelectBinding
import im.whale.isd.common.ext.setVisibility
import im.whale.isd.common.widget.dialog.adapter.Entity
import im.whale.isd.common.widget.dialog.adapter.MultiSelectAdapter
import java.util.Locale

/**
 * Describe：多选列表选择的对话框
 */
class MultiSelectedDialog : BaseBottomSheetDialogFragment<DialogMultiSelectBinding>(), View.OnClickListener {
	var callBack: ((List<Entity>) -> Unit)? = null
	var onDismiss: (() -> Unit)? = null
	var title: String? = ""
	var items: List<Entity> = emptyList()
	private lateinit var adapter: MultiSelectAdapter

	/**
	 * Recomputed on every read by filtering items, so it reflects the current flags.
	 */
	private val count: Int get() = getSelectedCount(items)

	override fun init() {
		binding.tvTitle.text = title

		adapter = MultiSelectAdapter().apply {
			setList(this@MultiSelectedDialog.items)
			changeCount()
			setOnItemClickListener { adapter, _, position ->
				val multiSelectEntity = this@MultiSelectedDialog.items[position]
				multiSelectEntity.isSelected = !multiSelectEntity.isSelected
				// With the checkbox on, only selected rows stay valid; otherwise every toggled row
				// is valid.
				multiSelectEntity.isValid = if (binding.cbCheckOurselfOnly.isChecked) {
					multiSelectEntity.isSelected
				} else {
					true
				}
				adapter.notifyItemChanged(position)
				changeCount()
				// Deselecting the last selected row triggers a full reset.
				if (this@MultiSelectedDialog.items.firstOrNull { entity -> entity.isSelected } == null) {
					reset()
				}
			}
		}
		binding.listView.apply {
			layoutManager = LinearLayoutManager(context)
			adapter = this@MultiSelectedDialog.adapter
		}
		binding.emptyView.apply {
			setVisibility(items.isEmpty())
		}
		binding.apply {
			ivClose.setOnClickListener(this@MultiSelectedDialog)
			ivClear.setOnClickListener(this@MultiSelectedDialog)
			cbCheckOurselfOnly.setOnClickListener(this@MultiSelectedDialog)
			tvConfirm.setOnClickListener(this@MultiSelectedDialog)
		}
	}

	private fun changeCount() {
		when {
			// Zero shows the plain label; for example, 3 selected rows fill button_confirm_count
			// with 3.
			count == 0 -> binding.tvConfirm.text = getString(R.string.button_confirm)
			count > 0 -> binding.tvConfirm.text = String.format(Locale.getDefault(),
				getString(R.string.button_confirm_count),
				count)
		}
	}

	override fun getStyle(): Int {
		return R.style.CommonBottomSheetDialogTheme
	}

	override fun canCancelable(): Boolean {
		return true
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		onDismiss?.invoke()
	}

	override fun onClick(v: View) {
		if (v == binding.ivClose) {
			dismissAllowingStateLoss()
		} else if (v == binding.ivClear) {
			reset()
		} else if (v == binding.cbCheckOurselfOnly) {
			checkListStatus()
		} else if (v == binding.tvConfirm) {
			callBack?.invoke(items.filter(Entity::isSelected))
		}
	}

	/**
	 * With any selection, isValid is re-derived for all rows from the checkbox. With none, the
	 * checkbox state instead switches between the empty view and the list.
	 */
	private fun checkListStatus() {

		val selected = items.any(Entity::isSelected)

		if (selected) {
			if (binding.cbCheckOurselfOnly.isChecked) {
				items.forEach { it.isValid = it.isSelected }
			} else {
				items.forEach { it.isValid = true }
			}
			adapter.notifyDataSetChanged()
		} else {
			binding.apply {
				cbCheckOurselfOnly.isChecked.let { enable ->
					emptyView.setVisibility(enable)
					listView.setVisibility(!enable)
				}
			}
		}
	}

	/**
	 * Clears every selection and marks all rows valid, then relies on the no-selection branch of
	 * checkListStatus to set the empty view and list.
	 */
	private fun reset() {
		items.onEach {
			it.isSelected = false
			it.isValid = true
		}
		changeCount()
		adapter.notifyDataSetChanged()
		checkListStatus()
	}

	private fun getSelectedCount(selectedCount: List<Entity>): Int {
		var selectedCount = selectedCount
		selectedCount = selectedCount.filter(Entity::isSelected)
		return selectedCount.size
	}

}
