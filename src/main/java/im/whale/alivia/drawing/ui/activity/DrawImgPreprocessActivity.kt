/*
 * Hosts an image-editing screen that keeps three parallel histories: the displayed image, its
 * origin image and its mask. It passes these to part-redraw, crop and rotate screens through
 * activity result launchers. Each returned result pushes the current values onto the undo lists,
 * clears redo and shows the new image through updateImg. onPre and onNext move entries between
 * undo and redo lists for all three histories together. Confirm uploads every local path through
 * WOSManager, counts settled uploads in uploadAction, and returns the three URLs as this screen's
 * result once the count reaches three.
 */
package im.whale.alivia.drawing.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.databinding.ActivityDrawImgPreprocessBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.isd.common.EventConst
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.ClickUtil
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

// 图片预处理
class DrawImgPreprocessActivity : BaseVMActivity<DrawViewModel, ActivityDrawImgPreprocessBinding>(), UIEventListener {

    /**
     * Currently displayed image path or URL; updateImg replaces it, and every launcher sends it
     * out as "img".
     */
    private var photoPath: String = ""
    /**
     * Current mask; it stays empty until a sub-screen returns one.
     */
    private var imgMask: String = ""
    /**
     * Current origin image; initUI starts it equal to the incoming image.
     */
    private var originImg: String = ""

    // 经过处理后的3个图片
    internal var originPath: String = ""
    /**
     * Filled by uploadImgForResult and the upload callbacks, and cleared before each confirm, so
     * an empty value after all three settle means that upload failed.
     */
    internal var maskPath: String = ""
    internal var imgPath: String = ""

    /**
     * Undo history of displayed images; the last element is the most recent earlier state, and
     * onPre pops from the end.
     */
    private val mItemStack = arrayListOf<String>()

    /**
     * Redo history; index 0 is the next state to restore, because onPre inserts at the front and
     * onNext removes from the front.
     */
    private val mRedoItemStack = arrayListOf<String>()

    /** 原图渲染队列 */
    private val originImgItemStack = arrayListOf<String>()

    /** 原图渲染被撤回队列 */
    private val originImgRedoItemStack = arrayListOf<String>()

    // 蒙版
    /** 蒙版渲染队列 */
    private val imgMaskItemStack = arrayListOf<String>()

    /** 蒙版渲染被撤回队列 */
    private val imgMaskRedoItemStack = arrayListOf<String>()

    /**
     * The initial image must not become an undo entry, so the first part-redraw result only
     * replaces the image.
     */
    private var isFirst = true // 首次局部重绘的结果不压入撤销队列

    // 上传的图片 一张处理后的图片和一张蒙版图和一张原图
    // type: 1 处理后的图片 2 原图 3 蒙版图
    internal val uploadAction = AtomicInteger()


    // 局部重绘
    private val launchForPart = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getStringExtra("img")?.let { path ->
                if (!isFirst) {
                    originImgRedoItemStack.clear()
                    originImgItemStack.add(originImg)
                    imgMaskRedoItemStack.clear()
                    imgMaskItemStack.add(imgMask)
                }
                // The image shown before the redraw becomes the new origin.
                originImg = photoPath
                mRedoItemStack.clear()
                // The redo list was just cleared, so the next button shows its unavailable icon.
                binding.ivNext.setImageResource(R.drawable.ic_revoke_next)
                if (!isFirst) {
                    binding.ivPre.setImageResource(R.drawable.ic_revoke_pre_2)
                    // The current image is pushed before updateImg overwrites photoPath.
                    mItemStack.add(photoPath)
                }
                updateImg(path)
            }

            // The mask is read separately from "img". Its old value was pushed above only when
            // "img" was present and this was not the first result.
            it.data?.getStringExtra("img_mask")?.apply {
                imgMask = this
            }

            // Cleared on any OK result, even one without "img".
            isFirst = false
        }
    }

    // 抠图
    private val launchForScale = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Each of the three extras is handled on its own, so only the histories whose extra is
            // present get a new entry.
            it.data?.getStringExtra("img")?.let { path ->
                mRedoItemStack.clear()
                binding.ivPre.setImageResource(R.drawable.ic_revoke_pre_2)
                binding.ivNext.setImageResource(R.drawable.ic_revoke_next)
                // Pushed before updateImg so undo returns to the pre-crop image.
                mItemStack.add(photoPath)
                updateImg(path)
            }

            // The previous origin is saved before the crop screen's origin replaces it.
            it.data?.getStringExtra("origin_img")?.let { path ->
                originImgRedoItemStack.clear()
                originImgItemStack.add(originImg)
                originImg = path
            }

            it.data?.getStringExtra("mask_img")?.let { path ->
                imgMaskRedoItemStack.clear()
                imgMaskItemStack.add(imgMask)
                imgMask = path
            }
        }
    }

    // 旋转
    private val launchForRotate = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // Same history handling as the crop result: push the current value, clear redo, then
            // replace it.
            it.data?.getStringExtra("img")?.let { path ->
                mRedoItemStack.clear()
                binding.ivNext.setImageResource(R.drawable.ic_revoke_next)
                binding.ivPre.setImageResource(R.drawable.ic_revoke_pre_2)
                mItemStack.add(photoPath)
                updateImg(path)
            }

            it.data?.getStringExtra("origin_img")?.let { path ->
                originImgRedoItemStack.clear()
                originImgItemStack.add(originImg)
                originImg = path
            }

            it.data?.getStringExtra("mask_img")?.let { path ->
                imgMaskRedoItemStack.clear()
                imgMaskItemStack.add(imgMask)
                imgMask = path
            }

            // A rotate result also counts as a first edit, so a later part-redraw result will push
            // its history.
            isFirst = false
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // initUI must run before initListener, because it reads the intent into photoPath and
        // originImg, which the listeners send out.
        initUI()
        initListener()
    }

    override fun createObserver() {

    }

    private fun initUI() {
        // A missing extra leaves an empty path rather than null.
        photoPath = intent.getStringExtra("img") ?: ""
        originImg = photoPath
        val photoLocalPath = intent.getStringExtra("img_local") ?: ""

        /** 首次进入Part */
        launchForPart.launch(Intent(this, DrawImgPartActivity::class.java).apply {
            putExtra("img", photoPath)
            putExtra("img_local", photoLocalPath)
            putExtra("type", 1)
        })
        // Shows the incoming image right away, while the part screen launched above is still
        // pending.
        updateImg(photoPath)

        binding.btConfirm.setContent(getString(R.string.common_confirm))
        binding.btConfirm.setState(2)
    }

    private fun initListener() {
        // Registered here and removed in onDestroy; handleUIEvent receives the finish events.
        XApp.self().eventController.addUIEventListener(EventConst.EVENT_ACTIVITY_FINISH, this)

        binding.ivBack.setOnClickListener {
            finish()
        }

        // 局部重绘
        binding.llPart.setOnClickListener {
            // The image must have a remote URL before the part screen opens; uploadImgForPart
            // handles this.
            uploadImgForPart(photoPath)
        }

        // 抠图
        binding.llScale.setOnClickListener {
            launchForScale.launch(Intent(this, DrawCropActivity::class.java).apply {
                putExtra("operate_type", 1)
                putExtra("img", photoPath)
                putExtra("origin_img", originImg)
                putExtra("img_mask", imgMask)
            })
        }

        // 旋转
        binding.llRotate.setOnClickListener {
            launchForRotate.launch(Intent(this, DrawRotateActivity::class.java).apply {
                putExtra("img", photoPath)
                putExtra("origin_img", originImg)
                putExtra("img_mask", imgMask)
            })
        }

        // 上一步
        binding.ivPre.setOnClickListener {
            onPre()
        }

        // 下一步
        binding.ivNext.setOnClickListener {
            onNext()
        }

        binding.btConfirm.setOnClickListener {
            // Taps within 1000 ms of the last are ignored, so a second round of uploads cannot
            // share uploadAction with the first.
            if (ClickUtil.isFastDoubleClick(it, 1000)) {
                return@setOnClickListener
            }
            uploadImgForResult()
        }
    }

    /**
     * Example: mItemStack [A], photoPath B, redo [] becomes mItemStack [], photoPath A, redo [B],
     * and the back icon turns inactive. The origin and mask lists need at least one entry here,
     * because removeAt on an empty list throws IndexOutOfBoundsException.
     */
    private fun onPre() {
        if (mItemStack.size > 0) {
            // Inserted at the front so onNext restores the most recently undone state first.
            mRedoItemStack.add(0, photoPath)
            val url = mItemStack.removeAt(mItemStack.size - 1)
            binding.ivNext.setImageResource(R.drawable.ic_revoke_next_2)
            if (mItemStack.size == 0) {
                binding.ivPre.setImageResource(R.drawable.ic_revoke_pre)
            }
            updateImg(url)

            originImgRedoItemStack.add(0, originImg)
            originImg = originImgItemStack.removeAt(originImgItemStack.size - 1)

            imgMaskRedoItemStack.add(0, imgMask)
            imgMask = imgMaskItemStack.removeAt(imgMaskItemStack.size - 1)
        }
    }

    /**
     * Mirrors onPre. Example: mItemStack [], photoPath A, redo [B] becomes mItemStack [A],
     * photoPath B, redo [].
     */
    private fun onNext() {
        if (mRedoItemStack.isEmpty()) {
            return
        }
        mItemStack.add(photoPath)
        binding.ivPre.setImageResource(R.drawable.ic_revoke_pre_2)
        val url = mRedoItemStack.removeAt(0)
        updateImg(url)
        if (mRedoItemStack.isEmpty()) {
            binding.ivNext.setImageResource(R.drawable.ic_revoke_next)
        }

        originImgItemStack.add(originImg)
        originImg = originImgRedoItemStack.removeAt(0)

        imgMaskItemStack.add(imgMask)
        imgMask = imgMaskRedoItemStack.removeAt(0)
    }

    /**
     * Memory and disk caches are skipped, so each call loads the image again rather than reusing a
     * cached copy.
     */
    private fun updateImg(path: String) {
        Log.e("======", "===$path===")
        photoPath = path

        Glide.with(binding.ivContent)
            .load(photoPath)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.ivContent)
    }

    // 局部重绘前上传图片
    private fun uploadImgForPart(path: String) {
        // An http path is sent as both "img" and "img_local" without uploading.
        if (PhotoUtils.isPathStartWithHttp(path)) {
            launchForPart.launch(Intent(
                this,
                DrawImgPartActivity::class.java
            ).apply {
                putExtra("img", path)
                putExtra("img_local", path)
            })
        } else {
            showLoadingDialog()
            // A local file is uploaded first, and the part screen opens only after the upload
            // succeeds.
            WOSManager.getInstance().asyncUploadFile(File(path), object: WosUploadCallback {
                override fun onProgress(progress: Long, total: Long) {
                }

                override fun onSuccess(url: String) {
                    dismissLoadingDialog()
                    // The local path is captured before photoPath becomes the URL, so the part
                    // screen receives both.
                    val localPath = photoPath
                    // Only the first entry equal to the current path is swapped for the URL.
                    for (index in mItemStack.indices) {
                        if (mItemStack[index] == photoPath) {
                            mItemStack[index] = url
                            break
                        }
                    }
                    // photoPath is set directly, without updateImg, so the view is not reloaded.
                    photoPath = url
                    launchForPart.launch(Intent(
                        this@DrawImgPreprocessActivity,
                        DrawImgPartActivity::class.java
                    ).apply {
                        putExtra("img", url)
                        putExtra("img_local", localPath)
                    })
                }

                override fun onFail(errorCode: Int, errorMsg: String) {
                    Log.e("sddsd", "===$errorCode,$errorMsg")

                    dismissLoadingDialog()
                    // On failure the part screen is not opened and the state is left unchanged.
                    ToastUtil.toastMsg(getString(R.string.upload_img_fail))
                }

            })
        }
    }

    // 传回处理后的图片
    private fun uploadImgForResult() {
        showLoadingDialog()

        // The counter and results are reset so values from an earlier confirm cannot leak into
        // this one.
        uploadAction.set(0)
        originPath = ""
        maskPath = ""
        imgPath = ""

        // Remote paths count as settled at once; local ones are counted in the uploadImg
        // callbacks. Example: remote image, remote origin and local mask leave the count at 2
        // until the mask upload settles.
        if (PhotoUtils.isPathStartWithHttp(photoPath)) {
            imgPath =  photoPath
            uploadAction.getAndIncrement()
        } else {
            uploadImg(photoPath, 1)
        }

        if (PhotoUtils.isPathStartWithHttp(originImg)) {
            originPath =  originImg
            uploadAction.getAndIncrement()
        } else {
            uploadImg(originImg, 2)
        }

        if (PhotoUtils.isPathStartWithHttp(imgMask)) {
            maskPath =  imgMask
            uploadAction.getAndIncrement()

            // Completion is checked here only for the remote-mask branch. If all three paths are
            // remote, the count reaches 3 synchronously and the result returns with no uploads.
            if (uploadAction.get() == 3) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("img", imgPath)
                    putExtra("origin_img", originPath)
                    putExtra("mask_img", maskPath)
                })
                finish()
                dismissLoadingDialog()
            }
        } else {
            uploadImg(imgMask, 3)
        }
    }

    /**
     * type selects the field the URL is written to: 1 for imgPath, 2 for originPath, 3 for
     * maskPath.
     */
    private fun uploadImg(path: String, type: Int) {
        WOSManager.getInstance().asyncUploadFile(File(path), object: WosUploadCallback {
            override fun onProgress(progress: Long, total: Long) {
            }

            override fun onSuccess(url: String) {
                when (type) {
                    1 -> imgPath = url
                    2 -> originPath = url
                    3 -> maskPath = url
                }

                // Success and failure both increment, so the count reaches 3 once every path has
                // settled.
                uploadAction.getAndIncrement()

                if (uploadAction.get() == 3) {
                    // A failed upload leaves its field empty, so an empty field at this point
                    // means at least one upload failed.
                    if (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty()) {
                        dismissLoadingDialog()
                        ToastUtil.toastMsg(getString(R.string.common_save_error))
                        return
                    }
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("img", imgPath)
                        putExtra("origin_img", originPath)
                        putExtra("mask_img", maskPath)
                    })
                    finish()
                    dismissLoadingDialog()
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String) {
                Log.e("sddsd", "===$errorCode,$errorMsg")

                uploadAction.getAndIncrement()
                // Failure reports the error only if it settles last; if it settled earlier, the
                // last success reports it through the empty-field check.
                if (uploadAction.get() == 3) {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in initListener.
        XApp.self().eventController.removeUIEvent(this, EventConst.EVENT_ACTIVITY_FINISH)
    }

    override fun handleUIEvent(msg: Message) {
        when (msg.what) {
            EventConst.EVENT_ACTIVITY_FINISH -> {
                // Only an event whose object equals this class name string closes the screen;
                // other finish events are ignored.
                if (msg.obj == "DrawImgPreprocessActivity") {
                    finish()
                }
            }
        }
    }
}
