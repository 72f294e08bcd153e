/*
 * Shows a bottom sheet listing IconTextItem rows. A click marks the row as selected, closes the
 * sheet and reports the position through CallBack. Settings made before init() are kept in fields
 * and applied when init() builds the adapter, and setData and setIndex also reach the adapter once
 * it exists. The close icon can be swapped for a drawable resource through setBackDrawble.
 */
package im.whale.isd.common.widget.dialog

import android.content.DialogInterface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import im.whale.isd.common.R
import im.whale.isd.common.base.BaseBottomSheetDialogFragment
import im.whale.isd.common.databinding.DialogCommonListViewBinding
import im.whale.isd.common.widget.dialog.adapter.CommonListDialogWithIconAdapter

class CommonListWithIconDialog: BaseBottomSheetDialogFragment<DialogCommonListViewBinding>() {

    interface CallBack{
        fun callback(ret: Int)
        fun onDismiss()
    }
    private var data: MutableList<IconTextItem> = mutableListOf()
    private var index = 0
    private var titleStr = ""
    /**
     * -1 means no replacement icon; init() changes the image of ivClose only for any other value.
     */
    private var backDrawable=-1
    private var callback: CallBack? = null
    private var adapter: CommonListDialogWithIconAdapter? = null

    override fun init() {

        binding.tvTitle.text = titleStr
        adapter = CommonListDialogWithIconAdapter()
        adapter?.setIndex(index)
        adapter?.setList(data)
        // Only the clicked row is redrawn. The sheet is then dismissed with state loss allowed,
        // and after that the position is reported.
        adapter?.setOnItemClickListener { adapter, view, position ->
            this.adapter?.setIndex(position)
            this.adapter?.notifyItemChanged(position)
            this.dismissAllowingStateLoss()
            callback?.callback(position)
        }
        val manager = LinearLayoutManager(context)
        binding.listView.layoutManager = manager
        binding.listView.adapter = adapter

        // An empty list shows emptyView in place of the rows.
        if (data.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }

        if(backDrawable!=-1){
            binding.ivClose.setImageResource(backDrawable)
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
     * Clears and refills the same list object, so the list that init() gave the adapter is the one
     * changed here.
     */
    fun setData(data: List<IconTextItem>){
        this.data.clear()
        this.data.addAll(data)
        adapter?.setList(this.data)
    }

    fun setTitle(title: String) {
        this.titleStr = title
    }

    /**
     * Updates the stored index and the adapter's index without notifying the adapter, unlike
     * CommonListDialog.setIndex.
     */
    fun setIndex(index: Int) {
        this.index = index
        adapter?.setIndex(index)
    }

    fun setCallback(callback: CallBack){
        this.callback = callback
    }

    fun setBackDrawble(drawable: Int){
        backDrawable=drawable
    }


}
