/*
 * Runs the drawing screen: the user adds a photo, writes a prompt, and picks an effect and an
 * aspect ratio, and the generate button opens the result activity with those choices. Base data
 * from DrawViewModel fills the effect list and the prompt hint, and only a successful load then
 * requests the inspiration grid. A local photo is uploaded first, then sent to the preprocess
 * activity. Its result shows the image, stores the original and mask paths, and switches the
 * effect list from type 1 to type 2. ratio, the two image paths, isPartReturn and the adapter's
 * selectPosition are shared state; updateBtnStatus rereads them after each change.
 */
package im.whale.alivia.drawing.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.common.widget.photo.PhotoSelector
import im.whale.alivia.databinding.FragmentDrawingBinding
import im.whale.alivia.drawing.adapter.DrawArtInspirationAdapter
import im.whale.alivia.drawing.adapter.DrawResultListAdapter
import im.whale.alivia.drawing.http.response.GetDrawBaseDataResponse
import im.whale.alivia.drawing.http.response.GetInspirationListResponse
import im.whale.alivia.drawing.ui.activity.DrawArtInspirationDetailActivity
import im.whale.alivia.drawing.ui.activity.DrawImgGenerateResultActivity
import im.whale.alivia.drawing.ui.activity.DrawImgPreprocessActivity
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.alivia.drawing.widget.SlideLockView
import im.whale.alivia.main.MainActivity
import im.whale.alivia.mine.ui.activity.BrowserActivity
import im.whale.isd.common.base.BaseVMFragment
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.utils.PermissionsUtil
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback
import java.io.File

/**
 * 绘画模块
 */
class DrawingFragment : BaseVMFragment<DrawViewModel, FragmentDrawingBinding>() {

    /**
     * Horizontal effect list. Its selectPosition of -1 means no effect is chosen, and both
     * updateBtnStatus and the generate click test for that value.
     */
    private var adapter: DrawResultListAdapter? = null
    private var artAdapter: DrawArtInspirationAdapter? = null

    // 所有特效
    private val effectAllData: ArrayList<GetDrawBaseDataResponse.Effect> = arrayListOf()
    /**
     * Stays empty until a scale option is tapped or an inspiration returns a ratio_key, and an
     * empty value keeps generation disabled.
     */
    private var ratio: String = ""

    // 原始图
    private var dealImgPath: String = ""

    // 遮罩图
    private var inpaintPath: String = ""

    /**
     * Set true only when the preprocess activity returns OK, and set false only when the user
     * slides the photo away.
     */
    private var isPartReturn: Boolean = false

    /**
     * Sets up the toolbar and both lists. initView attaches the input listeners.
     */
    override fun initData() {
        binding.toolbarLayout.title = getString(R.string.drawing_title)
        binding.toolbarLayout.setExpandedTitleTextAppearance(R.style.tool_bar_expanded_title)
        binding.toolbarLayout.setCollapsedTitleTextAppearance(R.style.tool_bar_collapsed_title)

        adapter = DrawResultListAdapter()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter

        // 更改recycleview样式
        binding.list.itemAnimator = null

        // A tap changes the selection, so the button state is recomputed. A long press opens the
        // effect's link in the in-app browser, with the effect name as the title.
        adapter?.setItemClickListener(object : DrawResultListAdapter.ItemClickListener {
            override fun onClick(position: Int, item: GetDrawBaseDataResponse.Effect) {
                updateBtnStatus()
            }

            override fun onLongClick(position: Int, item: GetDrawBaseDataResponse.Effect) {
                activity?.run {
                    BrowserActivity.openActivity(
                        this,
                        item.link,
                        item.name
                    )
                }
            }
        })

        // Starts disabled because prompt, ratio and effect are all empty on entry.
        binding.btGenerate.isEnabled = false
        binding.btGenerate.setContent(getString(R.string.drawing_img_generate))

        // The refresh layout only wraps the inspiration grid; pull-to-refresh and load-more are
        // both off, and its visibility follows whether inspirations exist.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        artAdapter = DrawArtInspirationAdapter()
        // Opens the detail through launchForSelectArt so that a returned prompt, effect key and
        // ratio can prefill this form.
        artAdapter!!.setItemClickListener(object : DrawArtInspirationAdapter.ItemClickListener {
            override fun onClick(position: Int, item: GetInspirationListResponse.Inspiration) {
                // 查看详情
                val it = Intent(context, DrawArtInspirationDetailActivity::class.java)
                it.putExtra("id", item.key)
                launchForSelectArt.launch(it)
            }
        })
        // Two columns, matching the even/odd spacing rule in the decoration below.
        val gridLayoutManager = GridLayoutManager(context, 2)
        binding.listArt.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The left column (even adapter positions) gets dp_4 on its right and the right
                // column gets dp_4 on its left, which leaves a gap between columns. For example,
                // position 4 gives 0 and position 5 gives 1. A view with no adapter position
                // yields -1, and -1 % 2 is -1 in Kotlin, so the else branch adds no offset.
                when (parent.getChildAdapterPosition(view) % 2) {
                    0 -> {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.dp_4)
                        outRect.left = 0
                    }

                    1 -> {
                        outRect.right = 0
                        outRect.left = resources.getDimensionPixelSize(R.dimen.dp_4)
                    }

                    else -> {}
                }
            }
        })
        binding.listArt.layoutManager = gridLayoutManager
        binding.listArt.adapter = artAdapter
    }

    override fun initView() {
        binding.ivImg.setOnClickListener {
            requestCameraPermissions()
        }
        // Sliding the lock removes the chosen photo. It clears both paths and isPartReturn, shows
        // the add-photo view again, and restores the type-1 effect list.
        binding.slvSlidePhoto.setCallback(object : SlideLockView.Callback {
            override fun onUnlock() {
                inpaintPath = ""
                dealImgPath = ""
                isPartReturn = false
                binding.ivImg.visibility = View.VISIBLE
                binding.slvSlidePhoto.visibility = View.GONE
                // The selection is reset before the list swap; otherwise the old index would point
                // at a different effect in the type-1 list.
                adapter?.selectPosition = -1
                updateBtnStatus()
                adapter?.setList(filterEffectData(type = 1))
            }

            override fun onClick() {
                requestCameraPermissions()
            }
        })
        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The length tip shows only when the text is exactly 300 characters; at any other
                // length it is hidden.
                if (binding.etPrompt.text.length == 300) {
                    binding.tvPromptLenTip.visibility = View.VISIBLE
                } else {
                    binding.tvPromptLenTip.visibility = View.GONE
                }
                updateBtnStatus()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        binding.llScale11.setOnClickListener {
            ratio = "1:1"
            updateScaleState(ratio)
        }
        binding.llScale34.setOnClickListener {
            ratio = "3:4"
            updateScaleState(ratio)
        }
        binding.llScale43.setOnClickListener {
            ratio = "4:3"
            updateScaleState(ratio)
        }
        binding.llScale916.setOnClickListener {
            ratio = "9:16"
            updateScaleState(ratio)
        }
        // Builds the request for the result activity. The image and mask extras are added only
        // when their paths are non-empty, and generateType is always 1.
        binding.btGenerate.setOnClickListener {
            val prompt = binding.etPrompt.getText().toString()
            val it = Intent(activity, DrawImgGenerateResultActivity::class.java)
            if (dealImgPath.isNotEmpty()) {
                it.putExtra("img", dealImgPath)
            }
            if (inpaintPath.isNotEmpty()) {
                it.putExtra("inpaintPath", inpaintPath)
            }
            it.putExtra("prompt", prompt)
            // This repeats the effect check in updateBtnStatus. With selectPosition 2, effectId is
            // the key of the third effect shown. getOrNull yields null if the index is past the
            // end of the list, and a null adapter also yields a null extra.
            if (adapter == null || adapter!!.selectPosition != -1) {
                it.putExtra("effectId", adapter?.data?.getOrNull(adapter?.selectPosition ?: 0)?.key)
            }
            it.putExtra("ratio", ratio)
            it.putExtra("generateType", 1)
            startActivity(it)
            cleanContent()
        }
    }

    /**
     * Highlights the one matching scale option with the blue-stroke background, the "_2" icon and
     * the blue text, and sets the other three to the plain style. Any unrecognised string,
     * including an empty one, sets all four to plain.
     */
    fun updateScaleState(ratio: String) {
        context?.run {
            when (ratio) {
                "1:1" -> {
                    binding.llScale11.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                    binding.ivScale11.setImageResource(R.drawable.ic_scale_1_1_2)
                    binding.tvScale11.setTextColor(ContextCompat.getColor(this, R.color.color_2f88fd))

                    binding.llScale34.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale34.setImageResource(R.drawable.ic_scale_3_4)
                    binding.tvScale34.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale43.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale43.setImageResource(R.drawable.ic_scale_4_3)
                    binding.tvScale43.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale916.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale916.setImageResource(R.drawable.ic_scale_9_16)
                    binding.tvScale916.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))
                }

                "3:4" -> {
                    binding.llScale11.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale11.setImageResource(R.drawable.ic_scale_1_1)
                    binding.tvScale11.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale34.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                    binding.ivScale34.setImageResource(R.drawable.ic_scale_3_4_2)
                    binding.tvScale34.setTextColor(ContextCompat.getColor(this, R.color.color_2f88fd))

                    binding.llScale43.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale43.setImageResource(R.drawable.ic_scale_4_3)
                    binding.tvScale43.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale916.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale916.setImageResource(R.drawable.ic_scale_9_16)
                    binding.tvScale916.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))
                }

                "4:3" -> {
                    binding.llScale11.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale11.setImageResource(R.drawable.ic_scale_1_1)
                    binding.tvScale11.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale34.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale34.setImageResource(R.drawable.ic_scale_3_4)
                    binding.tvScale34.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale43.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                    binding.ivScale43.setImageResource(R.drawable.ic_scale_4_3_2)
                    binding.tvScale43.setTextColor(ContextCompat.getColor(this, R.color.color_2f88fd))

                    binding.llScale916.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale916.setImageResource(R.drawable.ic_scale_9_16)
                    binding.tvScale916.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))
                }

                "9:16" -> {
                    binding.llScale11.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale11.setImageResource(R.drawable.ic_scale_1_1)
                    binding.tvScale11.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale34.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale34.setImageResource(R.drawable.ic_scale_3_4)
                    binding.tvScale34.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale43.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale43.setImageResource(R.drawable.ic_scale_4_3)
                    binding.tvScale43.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale916.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                    binding.ivScale916.setImageResource(R.drawable.ic_scale_9_16_2)
                    binding.tvScale916.setTextColor(ContextCompat.getColor(this, R.color.color_2f88fd))
                }

                else -> {
                    binding.llScale11.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale11.setImageResource(R.drawable.ic_scale_1_1)
                    binding.tvScale11.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale34.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale34.setImageResource(R.drawable.ic_scale_3_4)
                    binding.tvScale34.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale43.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale43.setImageResource(R.drawable.ic_scale_4_3)
                    binding.tvScale43.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))

                    binding.llScale916.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                    binding.ivScale916.setImageResource(R.drawable.ic_scale_9_16)
                    binding.tvScale916.setTextColor(ContextCompat.getColor(this, R.color.color_1f222d))
                }
            }
            // The ratio is one of the three conditions for enabling generation, so the button is
            // recomputed after every scale change.
            updateBtnStatus()
        }
    }

    /**
     * Shows the preprocessed image in the slide-lock view and hides the add-photo view. It is
     * called only from the preprocess result.
     */
    private fun updateImg(path: String) {
        Glide.with(binding.ivSlideImg).load(path).into(binding.ivSlideImg)
        binding.ivImg.visibility = View.INVISIBLE
        binding.slvSlidePhoto.visibility = View.VISIBLE
        updateBtnStatus()
    }

    /**
     * Enables generation only when the prompt is non-empty, a ratio is set, and an effect is
     * selected (or no adapter exists). For example, prompt "cat", ratio "1:1" and selectPosition 0
     * enable it, but selectPosition -1 disables it.
     */
    private fun updateBtnStatus() {
        val existsPrompt: Boolean = binding.etPrompt.getText().length > 0
        val existsRatio = ratio.isNotEmpty()
        val selectedEffect = adapter == null || adapter!!.selectPosition != -1
        if (existsPrompt && selectedEffect && existsRatio) {
            binding.btGenerate.isEnabled = true
            // setState(2) goes with the enabled button and setState(1) with the disabled one, and
            // the two calls are always paired with isEnabled.
            binding.btGenerate.setState(2)
        } else {
            binding.btGenerate.isEnabled = false
            binding.btGenerate.setState(1)
        }
    }

    /**
     * Replaces the whole cached effect set with the server's effects, then shows only the type-1
     * subset. This runs whenever base data loads successfully.
     */
    private fun updateBaseData(data: GetDrawBaseDataResponse) {
        effectAllData.clear()
        effectAllData.addAll(data.effects)
        adapter?.setList(filterEffectData(type = 1))
        binding.etPrompt.hint = data.place_holder
    }

    /**
     * Runs on each visit. Without a returned image, it reloads base data and, through the
     * observer, the inspirations.
     */
    override fun onVisible() {
        super.onVisible()
        // Once a preprocessed image has come back, isPartReturn stays true until the image is
        // removed, so visits meanwhile skip getDrawBaseData. That keeps the type-2 effect list from
        // being replaced by the type-1 list that updateBaseData sets.
        if (!isPartReturn) {
            mViewModel.getDrawBaseData()
        } else {
            isPartReturn = true
        }
    }

    /**
     * Observers are tied to this fragment's lifecycle. Loading states are ignored, and errors only
     * show a toast.
     */
    override fun createObserver() {
        mViewModel.getDrawBaseDataState.observe(this, Observer { resultState ->
            when (resultState) {
                is ResultState.Loading -> {

                }

                is ResultState.Success -> {
                    // A success must carry non-null data, or the !! throws. Inspirations are
                    // requested only after base data succeeds, so a failed base load also leaves
                    // the grid unchanged.
                    updateBaseData(resultState.data!!)
                    mViewModel.getInspirationList()
                }

                is ResultState.Error -> {
                    ToastUtil.toastMsg(resultState.error.errorMsg)
                }
            }
        })
        mViewModel.getInspirationListState.observe(this) { data ->
            when (data) {
                is ResultState.Loading -> {

                }

                is ResultState.Success -> {
                    // A null inspiration list leaves the grid and its visibility untouched. An
                    // empty list hides both the title and the container, and any non-empty list
                    // shows them.
                    val result = data.data?.inspirations
                    if (result != null) {
                        if (result.size != 0) {
                            binding.tvArtInspirationTitle.visibility = View.VISIBLE
                            binding.refreshLayout.visibility = View.VISIBLE
                        } else {
                            binding.tvArtInspirationTitle.visibility = View.GONE
                            binding.refreshLayout.visibility = View.GONE
                        }
                        artAdapter?.setList(result)
                    }
                }

                is ResultState.Error -> {
                    ToastUtil.toastMsg(data.error.errorMsg)
                }
            }
        }
    }

    // 过滤数据
    private fun filterEffectData(type: Int): MutableList<GetDrawBaseDataResponse.Effect> {
        // Returns a new list of the cached effects whose type matches, in their original order. It
        // is empty if none match or if base data has not loaded yet.
        val data = mutableListOf<GetDrawBaseDataResponse.Effect>()
        effectAllData.forEach { item ->
            if (item.type == type) {
                data.add(item)
            }
        }
        return data
    }

    // 弹出相册、拍照dialog
    private fun showPhotoDialog() {
        // Does nothing if the fragment is detached. Otherwise a successful pick goes straight to
        // uploadImg, and a failure only shows a toast.
        activity?.run {
            PhotoSelector.getInstance().selectPhoto(this,
                object : PhotoSelector.OnPhotoSelectCallback {
                    override fun onSuccess(path: String) {
                        Log.e("===PhotoSelector===", "===onSuccess===$path")
                        uploadImg(path)
                    }

                    override fun onError(msg: String) {
                        Log.e("===PhotoSelector===", "===onError===$msg")
                        ToastUtil.toastMsg(msg)
                    }
                })
        }
    }

    /**
     * A path starting with http goes straight to preprocessing, with the same value as both the
     * remote and the local image. Any other path is first uploaded through WOSManager while a
     * loading dialog is shown.
     */
    private fun uploadImg(path: String) {
        if (PhotoUtils.isPathStartWithHttp(path)) {
            val it = Intent(activity, DrawImgPreprocessActivity::class.java)
            it.putExtra("img", path)
            it.putExtra("img_local", path)
            launchForSelectImg.launch(it)
        } else {
            activity?.run {
                (this as MainActivity).showLoadingDialog()
                // The host activity must be MainActivity, because the loading dialog is reached
                // through a cast both here and in both callbacks. The dialog is dismissed on
                // success and on failure.
                WOSManager.getInstance().asyncUploadFile(File(path), object : WosUploadCallback {
                    override fun onSuccess(uri: String) {
                        (this@run as MainActivity).dismissLoadingDialog()
                        // "img" carries the uploaded remote URI and "img_local" the original local
                        // file path. The preprocess result comes back in launchForSelectImg.
                        val it = Intent(activity, DrawImgPreprocessActivity::class.java)
                        it.putExtra("img", uri)
                        it.putExtra("img_local", path)
                        launchForSelectImg.launch(it)
                    }


                    override fun onFail(errorCode: Int, errorMsg: String) {
                        (this@run as MainActivity).dismissLoadingDialog()
                        // Upload progress is ignored, and any failure code shows the same
                        // upload-failed toast.
                        ToastUtil.toastMsg(this@DrawingFragment.getString(R.string.upload_img_fail))
                    }

                    override fun onProgress(progress: Long, total: Long) {

                    }
                })
            }
        }
    }

    // 申请相关权限
    private val requestMultiplePermissions: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            var allGranted = permissions.isNotEmpty()
            // 判断权限申请结果
            for (isGranted in permissions.values) {
                // One denial is enough to refuse. An empty result map, from an interrupted
                // request, refuses too.
                if (!isGranted) {
                    // Any single denied permission is enough to refuse the request as a whole.
                    allGranted = false
                    break
                }
            }
            // 若权限申请结果为禁止，直接提示文字
            if (allGranted) {
                // The photo dialog opens only when every requested permission was granted.
                showPhotoDialog()
            } else {
                ToastUtil.toastMsg(getString(R.string.permission_storage_and_camera))
            }
        }

    // 初始化相关权限
    private fun requestCameraPermissions() {
        // The permission checks below use requireContext and requireActivity, which throw when the
        // fragment is detached, so the method returns early in that case.
        if (activity == null) {
            return
        }

        // When camera, read-storage and write-storage are all already granted, the photo dialog
        // opens with no request.
        if (PermissionsUtil.hasPermissions(requireContext(),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) { // 检测是否有读取存储的权限
            showPhotoDialog()
        } else {
            val permission1: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val permission2: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val permission3: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(), Manifest.permission.CAMERA
            )
            // If the system says a rationale is due for any of the three permissions, the user is
            // sent to the settings page with a toast instead of being asked again. Otherwise the
            // permission request is launched.
            if (permission1 || permission2 || permission3) {
                // 需要提示之前被拒绝过权限
                PermissionsUtil.goToSetting(requireActivity())
                ToastUtil.toastMsg(getString(R.string.permission_storage_and_camera))
            } else {
                // 弹出权限申请
                requestMultiplePermissions.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }
    }

    // 图生图预处理
    private val launchForSelectImg =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // The displayed image is the "img" extra. "origin_img" and "mask_img" fill
                // dealImgPath and inpaintPath only when present, so a missing extra keeps the
                // previous value.
                activityResult.data?.getStringExtra("img")?.run {
                    updateImg(this)
                }

                activityResult.data?.getStringExtra("origin_img")?.run {
                    dealImgPath = this
                }

                activityResult.data?.getStringExtra("mask_img")?.run {
                    inpaintPath = this
                }
                // This flag makes onVisible skip the base-data reload, which would otherwise
                // replace the type-2 list set below.
                isPartReturn = true

                // 刷新特效数据
                adapter?.selectPosition = -1
                // Once the selection is cleared, the button is disabled until a type-2 effect is
                // picked.
                updateBtnStatus()
                adapter?.setList(filterEffectData(type = 2))
                adapter?.notifyDataSetChanged()
            }
        }

    /**
     * Both activity launchers and the permission launcher are registered in property initializers.
     * This is needed because registerForActivityResult must run before the fragment reaches
     * CREATED.
     */
    private val launchForSelectArt =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                cleanContent()
                val promptResult =
                    activityResult.data?.getStringExtra("prompt")
                if (promptResult != null) {
                    binding.etPrompt.setText(promptResult)
                }

                val effectKey =
                    activityResult.data?.getStringExtra("effect_key")
                if (effectKey != null) {
                    filterEffectData(type = 1).run {
                        // Every index whose key matches is assigned, so the last match wins. If
                        // nothing matches, selectPosition keeps whatever value it had before.
                        for (i in this.indices) {
                            if (effectKey == this[i].key) {
                                adapter?.selectPosition = i
                            }
                        }
                        adapter?.setList(this)
                    }
                }

                val ratioKey =
                    activityResult.data?.getStringExtra("ratio_key")
                if (ratioKey != null) {
                    ratio = ratioKey
                    // The returned ratio_key is stored and drives the highlight directly, so a
                    // value other than the four known ratios leaves every option plain but still
                    // counts as a set ratio.
                    updateScaleState(ratioKey)
                }

                // Expands the app bar without animation and scrolls to the top, so the prefilled
                // prompt, effect and ratio are in view.
                binding.appBar.setExpanded(true, false)
                binding.scrollView.scrollTo(0, 0)
            }
        }

    private fun cleanContent() {

    }

}
