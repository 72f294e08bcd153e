/*
 * Shows a list of captured images as a horizontal gallery that moves one page at a time, lets the
 * user delete the shown image when allowed, and hands the remaining list back as the activity
 * result. Callers start it through the companion helpers, which put the list, start index, delete
 * flag, optional time title and preview flag into the intent. On startup those extras are read
 * back, the adapter is filled and the list scrolls to the start page. The shown position lives in
 * index and is mirrored into ImgBrowserViewModel, whose flows can scroll the list or replace one
 * image's url. Both finish and back press return the adapter's data under "list" with RESULT_OK.
 */
package im.whale.alivia.common.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tellalor.XApp
import im.whale.alivia.common.adapter.FeedbackImgBrowserListAdapter
import im.whale.alivia.common.bean.CaptureBean
import im.whale.alivia.common.bean.MediaEntity
import im.whale.alivia.databinding.ActivityImgBrowserBinding
import im.whale.isd.common.EventConst
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.ui.activity.ImgBrowserUiStatus
import im.whale.isd.common.ui.activity.ImgBrowserViewModel
import java.io.Serializable

class ImgBrowserActivity : BActivity<ActivityImgBrowserBinding>(), View.OnClickListener {

    /**
     * Position of the page on screen; it changes when scrolling settles or after a delete, and it
     * is the position the delete button removes.
     */
    private var index: Int = 0
    var adapter: FeedbackImgBrowserListAdapter? = null
    lateinit var listData: List<CaptureBean>
    /**
     * Shared by the scroll listener and the delete handler, which read visible positions from it.
     */
    private val layoutManager = LinearLayoutManager(this).apply {
        orientation = LinearLayoutManager.HORIZONTAL
    }
    private val viewModel: ImgBrowserViewModel by viewModels()
    var mediaEntityList : MutableList<MediaEntity>? = null
        private set

    /**
     * When this is neither null nor empty it is shown as the fixed title instead of the "n/total"
     * counter.
     */
    private var time: String? = ""

    /**
     * The view model collectors are started inside initData before the listeners are set.
     */
    override fun init(bundle: Bundle?) {
        initData()
        initListener()
    }

    private fun initData() {

        initViewModel()

        val isShowPreview = intent.getBooleanExtra(KEY_IS_SHOW_PREVIEW, false)

        // The cast expects the "list" extra to be an ArrayList of CaptureBean, which each
        // companion helper puts in.
        listData = intent.getSerializableExtra("list") as ArrayList<CaptureBean>
        index = intent.getIntExtra("index", 0)
        val canDelete = intent.getBooleanExtra("canDelete", false)
        time = intent.getStringExtra("time")
        // The delete button is shown only when the caller passed canDelete as true.
        binding.ivDelete.visibility = if (canDelete) View.VISIBLE else View.GONE

        showPreview(isShowPreview)

        // Seeds the view model with the start page so its index flow begins from the same
        // position.
        viewModel.setCurImgIndex(index)
        adapter = FeedbackImgBrowserListAdapter()
        adapter?.setItemClickListener(object : FeedbackImgBrowserListAdapter.ItemClickListener {
            override fun onPlayVideo(bean: CaptureBean) {
            }
        })
        adapter?.setList(listData)

        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
        // With no item animator, removals and single-item changes are drawn at once without
        // animation.
        binding.list.itemAnimator = null
        // PagerSnapHelper settles the list on one whole page after each swipe.
        val snapHelper = PagerSnapHelper()
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the list is idle and snapped, the last visible position is the page on
                // screen; for example, a swipe from page 0 of 5 reads 1, and the title becomes
                // "2/5".
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    index = layoutManager.findLastVisibleItemPosition()
                    viewModel.setCurImgIndex(index)
                    setTitleText(index)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        snapHelper.attachToRecyclerView(binding.list);
        binding.list.scrollToPosition(index)

        setTitleText(index)
    }

    private fun showPreview(isShowPreview: Boolean) {

    }

    private fun initViewModel() {
        // Each collector runs while the lifecycle is at least CREATED and is restarted whenever it
        // comes back to that state.
        launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.curImgIndex.collect {
                when (it) {
                    is ImgBrowserUiStatus.CurImgIndex -> {
                        // Only CurImgIndex moves the list; any other status is ignored.
                        binding.list.scrollToPosition(it.index)
                    }
                    else -> {}
                }
            }
        }

        launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.deleteEvent.collect {

            }
        }

        launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.imgCount.collect {

            }
        }

        launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
            viewModel.updateImgEvent.collect {
                when (it){
                    is ImgBrowserUiStatus.UpdateImgEvent -> {
                        // Writes the new file path into that entry of listData and rebinds only
                        // that position.
                        listData[it.index].url = it.filePath
                        adapter?.notifyItemChanged(it.index)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener(this)
        binding.ivDelete.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == binding.ivBack.id) {
            finish()
        } else if (v.id == binding.ivDelete.id) {
            if (adapter != null) {
                // Both events carry the position before removal, so receivers see the index of the
                // removed image.
                XApp.sendEvent(EventConst.EVENT_TASK_INSPECTION_CHECK_ITEM_DELETE_IMG, index)
                XApp.sendEvent(EventConst.EVENT_TASK_INSPECTION_CHECK_ITEM_DELETE_DETAIL_DIALOG_IMG, index)
                adapter!!.removeAt(index)
                // The index is read again after the removal, and a value past the new end is
                // stepped back by one; for example, removing position 2 of 3 leaves 2 items, and a
                // reading of 2 becomes 1, giving the title "2/2".
                index = layoutManager.findFirstVisibleItemPosition()
                if(index >= adapter!!.itemCount){
                    index--
                }

                setTitleText(index)
                // Closing on an empty list still goes through finish, so the caller gets the empty
                // list as its result.
                if(adapter!!.data.size == 0){
                    finish()
                }
            }
        }
    }
    /**
     * Every call to finish, including the one from the back button, returns the current adapter
     * data to the caller.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("list", adapter?.data as Serializable)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Back press returns the same result as finish, so the caller gets the list whichever way the
     * screen is left.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("list", adapter?.data as Serializable)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val statusBarHeight = getStatusBarHeight()
        // Top padding equal to the status bar height keeps the top bar below the status bar.
        binding.llTop.setPadding(0, statusBarHeight, 0, 0)
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        //获取status_bar_height资源的ID
        val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the dimension was not found, and the height stays 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = this.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Without a time title the counter is one-based; for example, index 0 with 4 items shows
     * "1/4".
     */
    private fun setTitleText(index: Int){
        if (time != null && time != "") {
            binding.tvTitle.text = time
        } else {
            binding.tvTitle.text = (index+1).toString()+"/"+adapter?.itemCount.toString()
        }
    }

    companion object {

        @JvmStatic
        fun imgUrlsToCaptureBeans(urls : ArrayList<String>) : ArrayList<CaptureBean> {
            val capturedImages = ArrayList<CaptureBean>()
            for (imgUrl in urls) {
                val capBean = CaptureBean()
                capBean.url = imgUrl
                capBean.type = "image"
                capturedImages.add(capBean)
            }
            return capturedImages
        }

        /**
         * The result comes back to the caller with the given requestCode.
         */
        @JvmStatic
        fun startActivity(
            activity: Activity,
            imgs: ArrayList<CaptureBean>,
            index: Int,
            canDelete: Boolean,
            requestCode: Int,
            isShowPreView : Boolean = false
        ) {
            val intent = Intent(activity, ImgBrowserActivity::class.java).apply {
                putExtra("list", imgs);
                putExtra("index", index);
                putExtra("canDelete", canDelete);
                putExtra(KEY_IS_SHOW_PREVIEW, isShowPreView)
            }
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Same as the helper above, but it always uses IMG_BROWSER as the request code.
         */
        @JvmStatic
        fun startActivity(
            activity: Activity,
            imgs: ArrayList<CaptureBean>,
            index: Int,
            canDelete: Boolean,
            isShowPreView : Boolean = false
        ) {
            val intent = Intent(activity, ImgBrowserActivity::class.java).apply {
                putExtra("list", imgs);
                putExtra("index", index);
                putExtra("canDelete", canDelete);
                putExtra(KEY_IS_SHOW_PREVIEW, isShowPreView)
            }
            activity.startActivityForResult(intent, IMG_BROWSER);
        }

        const val IMG_BROWSER = 101;

        /**
         * Also passes time, which replaces the page counter with a fixed title.
         */
        fun startAiActivity(
            activity: Activity,
            imgs: ArrayList<CaptureBean>,
            index: Int,
            canDelete: Boolean,
            time: String?,
            isShowPreView : Boolean = false
        ) {

            val intent = Intent(activity, ImgBrowserActivity::class.java).apply {
                putExtra("list", imgs);
                putExtra("index", index);
                putExtra("canDelete", canDelete);
                putExtra("time", time);
                putExtra(KEY_IS_SHOW_PREVIEW, isShowPreView)
            }
            activity.startActivityForResult(intent, IMG_BROWSER);
        }

        const val KEY_IS_SHOW_PREVIEW = "key_is_show_preview"
    }

}
