/*
 * Shows the img, origin_img and img_mask images in three stacked crop views that pan, zoom and
 * crop as one. It lets the user pick a fixed aspect ratio and returns the three cropped files.
 * initUI reads the extras, configures the views and loads each source through Glide into a file
 * that becomes a crop view's input. initListener links the views: touches on imageViewCrop are
 * replayed on the other two, and the overlay frame is pushed to all three. Confirm stays disabled
 * until updateScaleState picks a ratio; onSave then crops all three at once, and a shared counter
 * decides when to finish.
 */
package im.whale.alivia.drawing.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalor.base.utils.ToastUtil
import com.yalantis.ucrop.callback.BitmapCropCallback
import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.databinding.ActivityDrawCropBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.StatusBarTool
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class DrawCropActivity : BaseVMActivity<DrawViewModel, ActivityDrawCropBinding>() {


    /**
     * Image source from the img extra, handed to Glide as is; it is an empty string when the extra
     * is absent.
     */
    private var photoPath = ""

    /**
     * Source from the img_mask extra, loaded into imageViewCropMask; empty when absent.
     */
    private var imgMask = ""

    /**
     * Source from the origin_img extra, loaded into imageViewCropOrigin; empty when absent.
     */
    private var originImg = ""

    /**
     * Counts finished crops in onSave, successes and failures alike; it is reset to 0 at each
     * save, and the callback that brings it to 3 ends the save.
     */
    private val uploadAction = AtomicInteger()


    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation, so the style is set again whenever the
        // screen returns to the foreground.
        StatusBarTool.initStatusBarStyle(this,true)
    }

    /**
     * Left empty; no code in this class reads the view model.
     */
    override fun createObserver() {

    }

    private fun initUI(){


        photoPath = intent.getStringExtra("img") ?: ""
        originImg = intent.getStringExtra("origin_img") ?: ""
        imgMask = intent.getStringExtra("img_mask") ?: ""

        // Confirm starts disabled and greyed out, and only updateScaleState enables it, so a save
        // cannot begin before a ratio is chosen.
        binding.tvConfirm.isEnabled = false
        binding.tvConfirm.setTextColor(ContextCompat.getColor(this,R.color.color_cacbd6))

        // 禁止裁剪框
        binding.viewOverlay.visibility = View.GONE
        // Gives the hidden overlay a 1:1 ratio; imageViewCrop's bounds listener or a ratio button
        // may replace it before the overlay is shown.
        binding.viewOverlay.setTargetAspectRatio(1f)

        // All three crop views get the same settings: output capped at 512 px per side, rotation
        // off and pinch zoom up to 10x. Matching limits keep their transforms in step when touches
        // are replayed from imageViewCrop.
        binding.imageViewCrop.setMaxResultImageSizeX(512)
        binding.imageViewCrop.setMaxResultImageSizeY(512)
        binding.imageViewCrop.isRotateEnabled = false
        binding.imageViewCrop.isScaleEnabled = true
        binding.imageViewCrop.maxBitmapSize = 0
        binding.imageViewCrop.setMaxScaleMultiplier(10.0f)
        binding.imageViewCrop.setImageToWrapCropBounds()

        binding.imageViewCropOrigin.setMaxResultImageSizeX(512)
        binding.imageViewCropOrigin.setMaxResultImageSizeY(512)
        binding.imageViewCropOrigin.isRotateEnabled = false
        binding.imageViewCropOrigin.isScaleEnabled = true
        binding.imageViewCropOrigin.maxBitmapSize = 0
        binding.imageViewCropOrigin.setMaxScaleMultiplier(10.0f)
        binding.imageViewCropOrigin.setImageToWrapCropBounds()

        binding.imageViewCropMask.setMaxResultImageSizeX(512)
        binding.imageViewCropMask.setMaxResultImageSizeY(512)
        binding.imageViewCropMask.isRotateEnabled = false
        binding.imageViewCropMask.isScaleEnabled = true
        binding.imageViewCropMask.maxBitmapSize = 0
        binding.imageViewCropMask.setMaxScaleMultiplier(10.0f)
        binding.imageViewCropMask.setImageToWrapCropBounds()


        binding.viewOverlay.setFreestyleCropMode(1)
        binding.viewOverlay.setDimmedColor(ContextCompat.getColor(this, R.color.black_a_45))
        binding.viewOverlay.setCircleDimmedLayer(false)
        binding.viewOverlay.setShowCropFrame(true)
        binding.viewOverlay.setCropFrameColor(ContextCompat.getColor(this, R.color.color_d9d9d9))
        binding.viewOverlay.setCropFrameStrokeWidth(resources.getDimensionPixelSize(R.dimen.dp_1))

        binding.viewOverlay.setShowCropGrid(true)
        binding.viewOverlay.setCropGridColumnCount(0)
        binding.viewOverlay.setCropGridRowCount(0)
        binding.viewOverlay.setCropGridStrokeWidth(resources.getDimensionPixelSize(R.dimen.dp_1))
        binding.viewOverlay.setCropGridCornerColor(ContextCompat.getColor(this, R.color.color_d9d9d9))
        binding.viewOverlay.setCropGridColor(ContextCompat.getColor(this, R.color.white))

        // All three loads follow the same path: Glide decodes the source to a Bitmap and
        // PhotoUtils writes it to a file. That file becomes the crop view's input, and a
        // timestamped cacheDir file is named as its output. Load failure and clearing do nothing,
        // so a source that does not load leaves its view empty.
        Glide.with(this).asBitmap().load(photoPath).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                Log.e("===1===", "width=${resource.width},height=${resource.height}")
                // saveBitmapPng returns the saved file's path, which is wrapped in a File to build
                // the input Uri.
                val saveImage = PhotoUtils.saveBitmapPng(resource, "${System.currentTimeMillis()}_tmp.jpg")
                // The two timestamps are read separately, so the input and output names may
                // differ. cropAndSaveImage later writes to the output file in cacheDir, and onSave
                // receives its path as resultUri.
                binding.imageViewCrop.setImageUri(Uri.fromFile(File(saveImage)), Uri.fromFile(cacheDir.resolve("${System.currentTimeMillis()}_tmp.jpg")))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

        Glide.with(this).asBitmap().load(originImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                Log.e("===1===", "width=${resource.width},height=${resource.height}")
                val saveImage = PhotoUtils.saveBitmapPng(resource, "${System.currentTimeMillis()}_tmp.jpg")
                binding.imageViewCropOrigin.setImageUri(Uri.fromFile(File(saveImage)), Uri.fromFile(cacheDir.resolve("${System.currentTimeMillis()}_tmp.jpg")))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

        Glide.with(this).asBitmap().load(imgMask).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                Log.e("===1===", "width=${resource.width},height=${resource.height}")
                val saveImage = PhotoUtils.saveBitmapPng(resource, "${System.currentTimeMillis()}_tmp.jpg")
                binding.imageViewCropMask.setImageUri(Uri.fromFile(File(saveImage)), Uri.fromFile(cacheDir.resolve("${System.currentTimeMillis()}_tmp.jpg")))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

    }

    private fun initListener(){
        // Only imageViewCrop reports its bounds, and the overlay takes that aspect ratio, which
        // may replace the ratio set in initUI or by a button.
        binding.imageViewCrop.setCropBoundsChangeListener {
            binding.viewOverlay.setTargetAspectRatio(it)
        }
        // When the user drags the frame, the new rectangle goes to all three views, so each one
        // crops the same region.
        binding.viewOverlay.setOverlayViewChangeListener {
            binding.imageViewCrop.setCropRect(it)
            binding.imageViewCropOrigin.setCropRect(it)
            binding.imageViewCropMask.setCropRect(it)
        }
        // Replaying each MotionEvent from imageViewCrop on the other two views makes them pan and
        // zoom identically, which keeps the three images aligned.
        binding.imageViewCrop.setCustomOnTouchEventListener {
            binding.imageViewCropMask.onTouchEvent(it)
            binding.imageViewCropOrigin.onTouchEvent(it)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }
        // Each ratio button passes a code from 1 to 4 to updateScaleState.
        binding.llScale11.setOnClickListener {
            updateScaleState(1)
        }
        binding.llScale34.setOnClickListener {
            updateScaleState(2)
        }
        binding.llScale43.setOnClickListener {
            updateScaleState(3)
        }
        binding.llScale916.setOnClickListener {
            updateScaleState(4)
        }
        binding.tvConfirm.setOnClickListener { onSave() }

    }

    /**
     * Starts three crops at once. The result is set only when all three crops succeed. If any
     * fails, the third callback shows a toast and keeps the screen open.
     */
    private fun onSave(){

        // The dialog is shown here and is dismissed only by the callback that brings the counter
        // to 3.
        showLoadingDialog()
        // Resetting the counter lets a second tap after a failed save count from zero again.
        uploadAction.set(0)
        // All six callbacks share these three paths. Each success fills its own path, and a
        // failure leaves its path empty for the last success handler to detect.
        var originPath = ""
        var maskPath = ""
        var imgPath = ""

        // Saves as PNG at quality 100; each view writes to the output Uri it was given in initUI.
        binding.imageViewCrop.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, object : BitmapCropCallback{
            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                // Counting before the check means the call that completes the set sees 3.
                uploadAction.incrementAndGet()
                // The path here is the cache file that initUI named as this view's output.
                val file = File(resultUri.path)
                imgPath = file.absolutePath
                // Every success handler runs this same check. Whichever arrives last sends the
                // paths, unless a failed crop left its path empty.
                if (uploadAction.get() == 3 && (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty())){
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                } else if (uploadAction.get() == 3){
                    // -1 is Activity.RESULT_OK. The mask comes back under mask_img, not the
                    // img_mask key it arrived under.
                    setResult(-1, Intent().apply {
                        putExtra("img", imgPath)
                        putExtra("origin_img", originPath)
                        putExtra("mask_img", maskPath)
                    })
                    finish()
                    dismissLoadingDialog()
                }

            }

            override fun onCropFailure(t: Throwable) {
                t.printStackTrace()
                // A failure counts toward the 3 like a success but records no path.
                uploadAction.incrementAndGet()
                // If this failure is the last callback, it reports the error itself; if a success
                // comes last, that handler sees the empty path and reports it instead.
                if (uploadAction.get() == 3){
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                }
            }
        })

        // Handled the same way as imageViewCrop's callback, except that the result fills
        // originPath.
        binding.imageViewCropOrigin.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, object : BitmapCropCallback{
            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                uploadAction.incrementAndGet()
                val file = File(resultUri.path)
                originPath = file.absolutePath
                if (uploadAction.get() == 3 && (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty())){
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                } else if (uploadAction.get() == 3){
                    setResult(-1, Intent().apply {
                        putExtra("img", imgPath)
                        putExtra("origin_img", originPath)
                        putExtra("mask_img", maskPath)
                    })
                    finish()
                    dismissLoadingDialog()
                }
            }

            override fun onCropFailure(t: Throwable) {
                t.printStackTrace()
                uploadAction.incrementAndGet()
                if (uploadAction.get() == 3){
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                }
            }
        })

        // Handled the same way again, filling maskPath; the three callbacks differ only in which
        // path they set.
        binding.imageViewCropMask.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, object : BitmapCropCallback{
            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int
            ) {
                uploadAction.incrementAndGet()
                val file = File(resultUri.path)
                maskPath = file.absolutePath
                if (uploadAction.get() == 3 && (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty())){
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                } else if (uploadAction.get() == 3){
                    setResult(-1, Intent().apply {
                        putExtra("img", imgPath)
                        putExtra("origin_img", originPath)
                        putExtra("mask_img", maskPath)
                    })
                    finish()
                    dismissLoadingDialog()
                }
            }

            override fun onCropFailure(t: Throwable) {
                t.printStackTrace()
                uploadAction.incrementAndGet()
                if (uploadAction.get() == 3){
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(getString(R.string.common_save_error))
                }
            }
        })


    }


    /**
     * Codes 1 to 4 select 1:1, 3:4, 4:3 or 9:16. Each one shows the overlay, sets its ratio,
     * highlights the matching button and resets the other three. Any other value changes neither
     * the ratio nor the buttons but still enables confirm below.
     */
    private fun updateScaleState(type: Int){

        when(type){
            1 ->{
                binding.viewOverlay.visibility = View.VISIBLE
                binding.viewOverlay.setTargetAspectRatio(1.0f) //1/1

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
            2 ->{
                binding.viewOverlay.visibility = View.VISIBLE
                binding.viewOverlay.setTargetAspectRatio(0.75f) //3/4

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
            3 ->{
                binding.viewOverlay.visibility = View.VISIBLE
                // 1.3333334f is 4/3 rounded to the nearest float.
                binding.viewOverlay.setTargetAspectRatio(1.3333334f) //4/3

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
            4 ->{
                binding.viewOverlay.visibility = View.VISIBLE
                // 0.5625 equals 9/16 exactly.
                binding.viewOverlay.setTargetAspectRatio(0.5625f) //9/16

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
        }
        // Confirm is enabled after the first ratio choice, and no code in this class disables it
        // again.
        binding.tvConfirm.isEnabled = true
        binding.tvConfirm.setTextColor(ContextCompat.getColor(this,R.color.color_1f222d))
    }
}
