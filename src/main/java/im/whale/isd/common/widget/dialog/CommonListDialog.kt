/*
 * Shows a bottom sheet with a title and a single-choice list of strings, highlights the selected
 * row and reports clicks through CallBack. Title, data and selected index are kept in fields so
 * they can be set before init(), and init() builds the adapter from them. Once the adapter exists,
 * setData and setIndex also push their values into it. Every dismissal, whether by the close icon
 * or otherwise, reaches CallBack.onDismiss through onDismiss.
 */
package im.whale.isd.common.widget.dialog

import android.content.DialogInterface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import im.whale.isd.common.R
import im.whale.isd.common.base.BaseBottomSheetDialogFragment
import im.whale.isd.common.databinding.DialogCommonListViewBinding
import im.whale.isd.common.widget.dialog.adapter.CommonListDialogAdapter

class CommonListDialog: BaseBottomSheetDialogFragment<DialogCommonListViewBinding>() {

    interface CallBack{
        fun callback(ret: Int)
        fun onDismiss()
    }
    private var data: Array<String> = arrayOf()
    private var index = 0
    private var titleStr = ""
    private var callback: CallBack? = null
    private var adapter: CommonListDialogAdapter? = null

    override fun init() {

        binding.tvTitle.text = titleStr
        // The array is copied into a mutable list for the adapter. An empty array shows emptyView
        // in place of the rows.
        val mList: MutableList<String> = ArrayList()
        for (string in data) {
            mList.add(string)
        }
        adapter = CommonListDialogAdapter(mList)
        adapter!!.index = index
        // A click moves the highlight to that row and redraws every row so the old highlight
        // clears, then reports the position. The sheet stays open.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            this.adapter?.index = position
            this.adapter?.notifyDataSetChanged()
            callback?.callback(position)
        }
        val manager = LinearLayoutManager(context)
        binding.listView.layoutManager = manager
        binding.listView.adapter = adapter

        if (mList.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }

        binding.ivClose.setOnClickListener {
           dismissAllowingStateLoss()
        }

    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }

    /**
     * Before init() only the array is stored. Afterwards a fresh list copy replaces the adapter's
     * rows.
     */
    fun setData(data: Array<String>) {
        this.data = data
        adapter?.let {
            val mList: MutableList<String> = ArrayList()
            for (string in data) {
                mList.add(string)
            }
            it.setList(mList)
        }
    }

    fun setTitle(title: String) {
        this.titleStr = title
    }

    /**
     * Stored for init(), and once the adapter exists it is pushed there with a full redraw so the
     * highlight moves.
     */
    fun setIndex(index: Int) {
        this.index = index
        adapter?.let {
            it.index = index
            it.notifyDataSetChanged()
        }
    }

    fun setCallback(callback: CallBack){
        this.callback = callback
    }

}
