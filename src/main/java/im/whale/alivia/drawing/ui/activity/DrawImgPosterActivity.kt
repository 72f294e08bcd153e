/*
 * Shows the image whose path arrives in the "img" extra, lets the user place poster text templates
 * on it and edit them, and returns an uploaded copy. Glide decodes the image into a bitmap, and
 * that bitmap builds the DoodleView. The view model's poster list fills a four-column grid, and
 * tapping a poster replaces the canvas items with one DoodleText per template entry. Confirm saves
 * the doodle; onSaved writes a PNG, uploads it through WOSManager, and returns the url as the
 * "img" result. doodleView stays null until the bitmap arrives, so every handler reaches it
 * through a null check.
 */
package im.whale.alivia.drawing.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.databinding.ActivityDrawImgPosterBinding
import im.whale.alivia.drawing.adapter.DrawImgPosterModelAdapter
import im.whale.alivia.drawing.http.response.GetPosterListResponse
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.alivia.drawing.widget.doodle.DoodleColor
import im.whale.alivia.drawing.widget.doodle.DoodleOnTouchGestureListener
import im.whale.alivia.drawing.widget.doodle.DoodlePen
import im.whale.alivia.drawing.widget.doodle.DoodleText
import im.whale.alivia.drawing.widget.doodle.DoodleTouchDetector
import im.whale.alivia.drawing.widget.doodle.DoodleView
import im.whale.alivia.drawing.widget.doodle.IDoodleListener
import im.whale.alivia.drawing.widget.doodle.LocationInfoText
import im.whale.alivia.drawing.widget.doodle.core.IDoodle
import im.whale.alivia.drawing.widget.doodle.core.IDoodleColor
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItemListener
import im.whale.alivia.drawing.widget.doodle.core.IDoodlePen
import im.whale.alivia.drawing.widget.doodle.core.IDoodleSelectableItem
import im.whale.alivia.drawing.widget.doodle.dialog.DoodleCreateTextDialog
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.utils.StatusBarTool
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback
import java.io.File
import java.util.ArrayList

class DrawImgPosterActivity :
    BaseVMActivity<DrawViewModel, ActivityDrawImgPosterBinding>() {

    /**
     * Created in initUI. It is filled only when the poster list request succeeds in
     * createObserver.
     */
    private var adapter: DrawImgPosterModelAdapter? = null

    /**
     * Null until Glide delivers the bitmap. If the load never succeeds, the confirm, undo and redo
     * buttons do nothing.
     */
    private var doodleView: DoodleView? = null

    /**
     * Empty when the intent has no "img" extra. The value is handed to Glide unchanged.
     */
    private var photoPath = ""

    /**
     * Built in initDoodle. Its own selection callback also reads it back to check whether any item
     * is still selected.
     */
    private var touchGestureListener: DoodleOnTouchGestureListener? = null

    /**
     * Replaced by a new dialog each time a text item is opened for editing.
     */
    private var createTextDialog: DoodleCreateTextDialog? = null

    /**
     * initUI must run before initListener so the adapter and list exist; the listeners reach
     * doodleView lazily.
     */
    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        StatusBarTool.initStatusBarStyle(this, true)
    }

    private fun initUI() {
        // A plain let, not ?.let, so the block always runs and a missing extra becomes an empty
        // path.
        intent?.getStringExtra("img").let {
            photoPath = it ?: ""
        }

        // Confirm starts disabled and grey. It is enabled only when a poster is picked in the
        // list's click listener.
        binding.tvConfirm.isEnabled = false
        binding.tvConfirm.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_cacbd6
            )
        )

        //获取图片信息
        Glide.with(this)
            .asBitmap()
            .load(photoPath)
            .into(object : CustomTarget<Bitmap>() {
                // Runs only for a successful decode, so the doodle canvas exists only after this
                // point.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    initDoodle(resource)
                }

                // Nothing is released here; the bitmap stays owned by the DoodleView built from
                // it.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })


        //设置列表项目
        adapter = DrawImgPosterModelAdapter().apply {
            setItemClickListener(object : DrawImgPosterModelAdapter.ItemClickListener {
                override fun onClick(position: Int, item: GetPosterListResponse.Poster) {
                    // Picking any poster enables confirm and restores the dark text colour.
                    // Nothing disables it again afterwards.
                    binding.tvConfirm.isEnabled = true
                    binding.tvConfirm.setTextColor(
                        ContextCompat.getColor(
                            this@DrawImgPosterActivity,
                            R.color.color_1f222d
                        )
                    )
                    // Swaps the canvas contents for the chosen poster's text entries.
                    updatePosterMode(listPoster = item.listPoster)
                }
            })
        }
        binding.list.adapter = adapter
        // Four columns, which matches the position % 4 cases in the item decoration below.
        binding.list.layoutManager = GridLayoutManager(this, 4)
        // No item animator, so setList redraws the grid without change animations.
        binding.list.itemAnimator = null
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Outer columns get no outer inset. The inner gaps are dp_6+dp_2, dp_4+dp_4 and
                // dp_2+dp_6. A view with no adapter position gives -1 % 4 = -1, which matches no
                // branch and leaves the offsets at zero.
                when (position % 4) {
                    0 -> {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.dp_6)
                        outRect.left = 0
                    }

                    1 -> {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.dp_4)
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_2)
                    }

                    2 -> {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.dp_2)
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_4)
                    }

                    3 -> {
                        outRect.right = 0
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_6)
                    }
                }
            }
        })
        // The sheet is set up before the poster request so it is already collapsed when data
        // arrives.
        initBottomSheetBehavior()
        // The result arrives asynchronously through getPosterListState, which createObserver
        // observes.
        mViewModel.getPosterList()

    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        // save() reports back through onSaved in initDoodle. The loading dialog shown here is
        // dismissed by the upload's success or failure callback.
        binding.tvConfirm.setOnClickListener {
            doodleView?.let {
                showLoadingDialog()
                it.save()
            }
        }

        binding.ivPre.setOnClickListener {
            doodleView?.let {
                // After each undo the icons are refreshed from the item and redo counts.
                it.undo()
                checkNextStatus(it)
            }
        }

        binding.ivNext.setOnClickListener {
            doodleView?.let {
                // Re-applies one undone step, then refreshes the same icons.
                it.redo(1)
                checkNextStatus(it)
            }
        }
    }

    /**
     * The callbacks are empty. The behaviour only sets the starting state and peek height.
     */
    private fun initBottomSheetBehavior() {
        BottomSheetBehavior.from(binding.clBottom).apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })

            // Starts collapsed, showing dp_210 of the sheet; fit-to-contents caps expansion at the
            // sheet's own height.
            state = BottomSheetBehavior.STATE_COLLAPSED
            isFitToContents = true
            peekHeight = resources.getDimensionPixelSize(R.dimen.dp_210)
        }
    }

    override fun createObserver() {
        mViewModel.apply {
            // Loading shows the dialog and both outcomes hide it. A Success with null data leaves
            // the grid unchanged.
            getPosterListState.observe(this@DrawImgPosterActivity) { resultState ->
                when (resultState) {
                    is ResultState.Loading -> {
                        showLoadingDialog()
                    }

                    is ResultState.Success -> {
                        dismissLoadingDialog()
                        resultState.data?.let { res ->
                            adapter?.setList(res.posters)
                        }
                    }

                    is ResultState.Error -> {
                        dismissLoadingDialog()
                        // On error the grid keeps whatever it showed before and the server message
                        // is toasted.
                        ToastUtil.toastMsg(resultState.error.errorMsg)
                    }
                }
            }
        }
    }

    private fun initDoodle(bitmap: Bitmap) {
        // The canvas is built only after the bitmap loads, so its size and content come from the
        // decoded image.
        doodleView = DoodleView(this, bitmap, true, object : IDoodleListener {
            override fun onSaved(doodle: IDoodle?, doodleBitmap: Bitmap?, callback: Runnable?) {
                doodleBitmap?.let {
                    // Save the edited image locally, then upload it and return its url
                    val path = PhotoUtils.saveBitmapPng(it, System.currentTimeMillis().toString())
                    // On success the url is returned as RESULT_OK under "img" and the screen
                    // closes. On failure the screen stays open, so confirm can be tapped again.
                    WOSManager.getInstance().asyncUploadFile(File(path), object : WosUploadCallback {
                        override fun onSuccess(url: String) {
                            dismissLoadingDialog()
                            setResult(RESULT_OK, Intent().apply {
                                putExtra("img", url)
                            })
                            finish()
                        }

                        override fun onFail(errorCode: Int, errorMsg: String) {
                            Log.e("sddsd", "===$errorCode,$errorMsg")
                            dismissLoadingDialog()
                            ToastUtil.toastMsg(getString(R.string.upload_img_fail))
                        }

                        override fun onProgress(current: Long, total: Long) {

                        }
                    })
                }
            }

            override fun onReady(doodle: IDoodle?) {

            }
        })

        touchGestureListener = DoodleOnTouchGestureListener(
            doodleView,
            object : DoodleOnTouchGestureListener.ISelectionListener {
                // These fields hold the pen, colour and size in use before an item was selected.
                // Null means nothing is saved. They are filled only on the first selection, so
                // moving from one item to another keeps the original settings.
                var mLastPen: IDoodlePen? = null
                var mLastColor: IDoodleColor? = null
                var mSize: Float? = null
                // Zero means no item has been remembered. The value is compared to detect a second
                // tap on the same item.
                var mLastSelectHashCode = 0
                // A no-op listener. The same instance is added on select and removed on deselect
                // so the pair match.
                var mIDoodleItemListener = IDoodleItemListener { }

                override fun onSelectedItem(
                    doodle: IDoodle?,
                    selectableItem: IDoodleSelectableItem?,
                    selected: Boolean
                ) {
                    if (selected) {
                        // Remember the current pen settings before switching to the selected item
                        if (mLastPen == null) {
                            mLastPen = doodleView?.pen
                        }
                        if (mLastColor == null) {
                            mLastColor = doodleView?.color
                        }
                        if (mSize == null) {
                            mSize = doodleView?.size
                        }
                        // While an item is selected, the canvas takes that item's pen, colour and
                        // size. A null item gives size 0f.
                        doodleView?.setEditMode(true)
                        doodleView?.setPen(selectableItem?.pen)
                        doodleView?.setColor(selectableItem?.color)
                        doodleView?.setSize(selectableItem?.size ?: 0f)
                        // A second selection of the same item opens the text editor
                        if (selectableItem != null && mLastSelectHashCode == selectableItem.hashCode()) {
                            runOnUiThread {
                                if (selectableItem is DoodleText) {
                                    showDoodleCreateTextDialog(selectableItem)
                                }
                            }
                        } else {
                            mLastSelectHashCode = selectableItem?.hashCode() ?: 0
                        }
                        selectableItem?.addItemListener(mIDoodleItemListener)
                    } else {
                        selectableItem?.removeItemListener(mIDoodleItemListener)
                        // Saved settings are restored only when nothing remains selected. A
                        // deselect that is part of switching to another item leaves them saved.
                        if (touchGestureListener?.selectedItem == null) {
                            mLastSelectHashCode = 0
                            if (mLastPen != null) {
                                doodleView?.setPen(mLastPen)
                                mLastPen = null
                            }
                            if (mLastColor != null) {
                                doodleView?.setColor(mLastColor)
                                mLastColor = null
                            }
                            if (mSize != null) {
                                doodleView?.setSize(mSize ?: 0f)
                                mSize = null
                            }
                        }
                    }
                }

                // The deleted item is pushed onto the redo list, so the redo button can bring it
                // back. The icons are refreshed to reflect this.
                override fun onDelete(doodle: IDoodle?, selectableItem: IDoodleSelectableItem?) {
                    doodle?.removeItem(selectableItem)
                    touchGestureListener?.setSelectedItem(null)
                    doodleView?.let {
                        it.addRedoItem(selectableItem)
                        checkNextStatus(it)
                    }
                }

                override fun onCreateSelectableItem(doodle: IDoodle?, x: Float, y: Float) {

                }
            })

        doodleView?.setDefaultTouchDetector(
            DoodleTouchDetector(
                this,
                touchGestureListener
            )
        )
        // The default pen is text, matching the poster text items this screen places.
        doodleView?.pen = DoodlePen.TEXT
        binding.doodleContainer.addView(doodleView)
    }

    /**
     * 设置当前的下一步和回退的图标状态
     */
    private fun checkNextStatus(doodle: DoodleView) {
        // Each arrow uses its active icon when its count is above zero. Otherwise it shows the
        // greyed variant ending in _2.
        if (doodle.redoItemCount > 0) {
            binding.ivNext.setImageResource(R.drawable.ic_revoke_right)
        } else {
            binding.ivNext.setImageResource(R.drawable.ic_revoke_right_2)
        }

        if (doodle.itemCount > 0) {
            binding.ivPre.setImageResource(R.drawable.ic_revoke_left)
        } else {
            binding.ivPre.setImageResource(R.drawable.ic_revoke_left_2)
        }
    }

    /**
     * Opens an editor prefilled with the item's current text. Confirm writes the new text back and
     * redraws the canvas; dismissing changes nothing.
     */
    private fun showDoodleCreateTextDialog(selectableItem: DoodleText) {
        createTextDialog = DoodleCreateTextDialog().apply {
            setCallBack(object : DoodleCreateTextDialog.CallBack {
                override fun onConfirm(content: String) {
                    selectableItem.text = content
                    doodleView?.refresh()
                }

                override fun onDismiss() {

                }
            })
        }
        createTextDialog?.setContent(selectableItem.text)
        createTextDialog?.show(supportFragmentManager, "createTextDialog")
    }

    private fun updatePosterMode(listPoster: ArrayList<GetPosterListResponse.PosterBean>) {
        // Does nothing before the canvas exists. Otherwise it clears every existing item before
        // adding the template's items.
        doodleView?.let { view ->
            view.clear()

            for (posterBean in listPoster) {
                // The template text size is multiplied by the canvas unitSize. LocationInfoText
                // then derives the x and y position from that size, the gravity and the four
                // margins.
                val info = LocationInfoText(
                    view, posterBean.text,
                    posterBean.textSize * view.unitSize, posterBean.gravity,
                    posterBean.marginLeft, posterBean.marginRight,
                    posterBean.marginTop, posterBean.marginBottom
                )
                // Each entry becomes a white DoodleText at the computed position, with the same
                // scaled size.
                val itemText = DoodleText(
                    view, posterBean.text,
                    posterBean.textSize * view.unitSize, DoodleColor(
                        ContextCompat.getColor(this, R.color.white)
                    ), info.x, info.y
                )
                view.addItem(itemText)
                touchGestureListener?.run {
                    setSelectedItem(itemText)
                }
            }
            // The selection is cleared after the loop so no template item is left selected.
            touchGestureListener?.run {
                setSelectedItem(null)
            }

            // The icons are refreshed after the canvas is rebuilt from the template.
            checkNextStatus(view)
        }
    }

}
