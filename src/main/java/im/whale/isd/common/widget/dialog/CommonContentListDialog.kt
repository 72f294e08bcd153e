/*
 * Shows a dialog with a title, a body text and a clickable list of strings, and reports the
 * clicked row's position through CallBack.callback. Title and body given before the binding exists
 * are kept in fields, and init() writes them to the views; after that, the setters write to the
 * views directly. The list rows live in data at all times. init() hands them to the adapter, and
 * once the adapter exists setListData does the same.
 */
package im.whale.isd.common.widget.dialog

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import im.whale.isd.common.R
import im.whale.isd.common.base.BaseDialogFragment
import im.whale.isd.common.databinding.DialogCommonContentListBinding
import im.whale.isd.common.utils.ResourceUtil
import im.whale.isd.common.widget.dialog.adapter.CommonContentListDialogAdapter

class CommonContentListDialog : BaseDialogFragment<DialogCommonContentListBinding>() {
    interface CallBack {

        fun callback(ret: Int)
        fun onDismiss()
    }

    private var callback: CallBack? = null
    private var title = ""
    private var contentStr = ""
    private var data = ArrayList<String>()
    private var adapter: CommonContentListDialogAdapter? = null
    private var content: TextView? = null


    override fun init() {
        binding.tvTitle.text = title

        binding.tvContent.text = contentStr

        adapter = CommonContentListDialogAdapter()
        // The position passed on is the adapter position of the clicked row, so it indexes the
        // list last given to setList.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            callback?.callback(position)
        }
        val manager = LinearLayoutManager(context)
        binding.listView.layoutManager = manager
        binding.listView.adapter = adapter
        adapter!!.setList(data)

    }

    override fun getWindowBackground(): Drawable {
        return ResourceUtil.getDrawable(R.drawable.shape_white_4radius)
    }

    override fun getSize(): IntArray {
        return intArrayOf(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getPosition(): IntArray {
        return intArrayOf(Gravity.CENTER, 0, 0)
    }

    override fun canCancelable(): Boolean {
        return true
    }

    override fun getStyle(): Int {
        return 0
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        if (isBindingInitialized()) {
            binding.tvTitle.text = title
        } else {
            this.title = title
        }
    }

    /**
     * 设置正文
     */
    fun setContent(content: String) {
        if (isBindingInitialized()) {
            binding.tvContent.text = content
        } else {
            this.contentStr = content
        }
    }

    /**
     * Replaces the contents of data rather than the reference, so the list that init() gave the
     * adapter is the one changed here. Before init() the adapter is null and only data changes.
     */
    fun setListData(listData: List<String>) {
        data.clear()
        data.addAll(listData)
        adapter?.setList(data)
    }


    fun setCallback(callback: CallBack) {

        this.callback = callback
    }


}
