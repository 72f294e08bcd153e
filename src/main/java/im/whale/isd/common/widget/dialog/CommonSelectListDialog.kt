/*
 * Shows a bottom-sheet list of strings with one row marked as chosen, and reports the tapped
 * position through CallBack. The setters store the title, data, index and callback in fields. init
 * copies them into a new adapter, so setTitle must run before init, while setData and setIndex
 * also push into the adapter if it already exists. A tap moves the adapter's index, redraws every
 * row and passes the position out. Any dismissal, including the close icon, ends in
 * CallBack.onDismiss.
 */
package im.whale.isd.common.widget.dialog

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import im.whale.isd.common.R
import im.whale.isd.common.base.BaseBottomSheetDialogFragment
import im.whale.isd.common.databinding.DialogCommonListViewBinding
import im.whale.isd.common.widget.dialog.adapter.CommonSelectListDialogAdapter

/**
 * Describe：单选列表对话框
 */
class CommonSelectListDialog : BaseBottomSheetDialogFragment<DialogCommonListViewBinding>() {

	private var index = 0
	private var titleStr = ""
	private var adapter: CommonSelectListDialogAdapter? = null
	private var data: Array<String> = arrayOf()
	private var callback: CallBack? = null

	override fun init() {

		binding.tvTitle.text = titleStr
		// The array is copied into a fresh ArrayList for the adapter.
		val list = ArrayList<String>().apply { data.forEach { add(it) } }
		adapter = CommonSelectListDialogAdapter(list).apply {
			this.index = this@CommonSelectListDialog.index
			setOnItemClickListener { _, _, pos ->
				this@CommonSelectListDialog.adapter?.index = pos
				this@CommonSelectListDialog.adapter?.notifyDataSetChanged()
				callback?.callback(pos)
			}
		}
		binding.listView.layoutManager = LinearLayoutManager(context)
		binding.listView.adapter = adapter

		// Empty view visibility is decided once here, from the data present at init.
		if (list.size == 0) {
			binding.emptyView.visibility = View.VISIBLE
		} else {
			binding.emptyView.visibility = View.GONE
		}

		binding.ivClose.setOnClickListener {
			dismissAllowingStateLoss()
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
		callback?.onDismiss()
	}

	fun setData(data: Array<String>) {
		this.data = data
		val list = ArrayList<String>().apply { data.forEach { add(it) } }
		adapter?.setList(list)
	}

	fun setTitle(title: String) {
		this.titleStr = title
	}

	fun setIndex(index: Int) {
		this.index = index
		adapter?.index = index
		adapter?.notifyDataSetChanged()
	}

	fun setCallback(callback: CallBack) {
		this.callback = callback
	}

	interface CallBack {
		fun callback(ret: Int)
		fun onDismiss()
	}

}
