/*
 * Lets the user crop an image file into a square and upload the result as their profile picture.
 * initUI loads the file named by the "img" intent extra into a uCrop image view. It sets a 1:1
 * overlay and a timestamped JPEG in the cache directory as the crop output. initListener keeps the
 * overlay and image view in sync and enables the revert button after repeated rotate or scale
 * events. On finish it crops, uploads the file through WOSManager and passes the returned URL to
 * MineViewModel.updateUserInfo, whose state createObserver turns into a closed screen or an error
 * toast.
 */
package im.whale.alivia.mine.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.tellalor.base.utils.ToastUtil
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.TransformImageView
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityMineUpdateUserHeadImgCropBinding
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.utils.StatusBarTool
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback
import java.io.File

class MineUpdateUserHeadImgCropActivity :
    BaseVMActivity<MineViewModel, ActivityMineUpdateUserHeadImgCropBinding>() {
    private lateinit var photoPath: String

    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        StatusBarTool.initStatusBarStyle(this, true)
    }

    private fun initUI() {
        // photoPath must be set here, before setImageUri below builds the source Uri from it.
        photoPath = intent.getStringExtra("img") ?: ""
        binding.viewOverlay.setTargetAspectRatio(1.0f)

        // Output is capped at 512 pixels per side, so with the 1:1 overlay the saved JPEG is at
        // most 512x512.
        binding.imageViewCrop.setMaxResultImageSizeX(512)
        binding.imageViewCrop.setMaxResultImageSizeY(512)
        binding.imageViewCrop.isRotateEnabled = false
        binding.imageViewCrop.isScaleEnabled = true
        binding.imageViewCrop.maxBitmapSize = 0
        binding.imageViewCrop.setMaxScaleMultiplier(10f)
        binding.imageViewCrop.setImageToWrapCropBounds()

        binding.viewOverlay.setFreestyleCropMode(1)
        binding.viewOverlay.setDimmedColor(ContextCompat.getColor(this, R.color.black_a_45))
        binding.viewOverlay.setCircleDimmedLayer(false)
        binding.viewOverlay.setShowCropFrame(true)
        binding.viewOverlay.setCropFrameColor(ContextCompat.getColor(this, R.color.color_d9d9d9))
        binding.viewOverlay.setCropFrameStrokeWidth(resources.getDimensionPixelSize(R.dimen.dp_1))
        binding.viewOverlay.setShowCropGrid(true)
        binding.viewOverlay.setCropGridColumnCount(2)
        binding.viewOverlay.setCropGridRowCount(2)
        binding.viewOverlay.setCropGridStrokeWidth(resources.getDimensionPixelSize(R.dimen.dp_0_5))
        binding.viewOverlay.setCropGridCornerColor(ContextCompat.getColor(this, R.color.color_d9d9d9))
        binding.viewOverlay.setCropGridColor(ContextCompat.getColor(this, R.color.white))
        this.let {
            // The second Uri is the crop destination; the millisecond timestamp gives each session
            // its own temp file in cacheDir, which cropAndSaveImage later writes.
            binding.imageViewCrop.setImageUri(
                Uri.fromFile(
                    File(
                        photoPath
                    )
                ), Uri.fromFile(
                    cacheDir.resolve("${System.currentTimeMillis()}_tmp.jpg")
                )
            )
        }

        binding.viewOverlay.setTargetAspectRatio(1.0f)
        // Revert starts disabled and dimmed until the listeners record a change.
        binding.tvRevert.isEnabled = false
        binding.tvRevert.setTextColor(ContextCompat.getColor(this, R.color.white_a_25))
    }

    /**
     * The first onRotate or onScale callback of each kind only sets its flag; revert is enabled
     * from the second callback of that kind onward.
     */
    private var isRotate = false
    private var isScale = false

    private fun initListener() {
        // Crop bounds ratio changes drive the overlay, and the overlay listener below pushes
        // overlay rect changes back, so the two views stay aligned.
        binding.imageViewCrop.setCropBoundsChangeListener { ratio ->
            binding.viewOverlay.setTargetAspectRatio(ratio)
        }
        binding.imageViewCrop.setTransformImageListener(object :
            TransformImageView.TransformImageListener {
            override fun onRotate(currentAngle: Float) {
                Log.e("===111===", "onRotate")
                // isReset is set by the revert click; the first rotate or scale callback after it
                // clears the flag and returns. Only one callback is skipped, whichever kind
                // arrives first.
                if (isReset) {
                    isReset = false
                    return
                }
                if (isRotate) {
                    binding.tvRevert.isEnabled = true
                    binding.tvRevert.setTextColor(
                        ContextCompat.getColor(this@MineUpdateUserHeadImgCropActivity, R.color.white)
                    )
                }
                isRotate = true
            }

            override fun onScale(currentScale: Float) {
                Log.e("===111===", "onScale")
                if (isReset) {
                    isReset = false
                    return
                }
                if (isScale) {
                    binding.tvRevert.isEnabled = true
                    binding.tvRevert.setTextColor(
                        ContextCompat.getColor(this@MineUpdateUserHeadImgCropActivity, R.color.white)
                    )
                }
                isScale = true
            }

            override fun onLoadComplete() {
            }

            override fun onLoadFailure(e: Exception) {
            }

        })
        binding.viewOverlay.setOverlayViewChangeListener { overlayRect ->
            binding.imageViewCrop.setCropRect(overlayRect)
        }
        // Each tap rotates by 90 degrees counterclockwise and fires onRotate, so two taps are
        // enough to enable revert.
        binding.ivRotate.setOnClickListener { binding.imageViewCrop.postRotate(-90f) }
        binding.tvCancel.setOnClickListener { finish() }
        // Flags are cleared and isReset is set before reset() runs. This order lets a callback
        // fired by reset take the isReset branch instead of re-enabling the button.
        binding.tvRevert.setOnClickListener {
            isScale = false
            isRotate = false
            isReset = true
            binding.tvRevert.isEnabled = false
            binding.tvRevert.setTextColor(ContextCompat.getColor(this, R.color.white_a_25))
            binding.imageViewCrop.reset()
            binding.viewOverlay.setTargetAspectRatio(1.0f)
        }
        binding.tvFinish.setOnClickListener {
            // The crop is saved as JPEG at quality 100 to the output Uri chosen in initUI.
            binding.imageViewCrop.cropAndSaveImage(
                Bitmap.CompressFormat.JPEG,
                100,
                object : BitmapCropCallback {
                    override fun onBitmapCropped(
                        resultUri: Uri,
                        offsetX: Int,
                        offsetY: Int,
                        imageWidth: Int,
                        imageHeight: Int,
                    ) {
                        // resultUri is the file Uri set in initUI, so its path names the local
                        // cropped file to upload.
                        val file = File(resultUri.path)
                        this@MineUpdateUserHeadImgCropActivity.showLoadingDialog()
                        WOSManager.getInstance()
                            .asyncUploadFile(file, object : WosUploadCallback {
                                override fun onSuccess(url: String) {
                                    this@MineUpdateUserHeadImgCropActivity.dismissLoadingDialog()
                                    Log.e("sddsd", "===${url}")
                                    // An empty string goes as the first argument with the uploaded
                                    // URL; the outcome arrives through updateUserInfoState in
                                    // createObserver.
                                    mViewModel.updateUserInfo("", url)
                                }

                                // On upload failure the dialog is dismissed and a toast shown; the
                                // screen stays open so finish can be tapped again.
                                override fun onFail(errorCode: Int, errorMsg: String) {
                                    Log.e("sddsd", "===${errorCode},${errorMsg}")
                                    this@MineUpdateUserHeadImgCropActivity.dismissLoadingDialog()
                                    ToastUtil.toastMsg(getString(R.string.upload_img_fail))
                                }

                                override fun onProgress(current: Long, total: Long) {
                                }

                            })
                    }

                    // A crop failure is logged and a message is shown; the screen stays open.
                    override fun onCropFailure(t: Throwable) {
                        t.printStackTrace()
                        ToastUtil.toastMsg(getString(R.string.upload_img_fail))
                    }
                })
        }
    }

    private var isReset = false

    override fun createObserver() {
        // Loading shows the dialog again after the upload callback dismissed it. Success closes
        // the screen, and Error keeps it open and shows the server's message.
        mViewModel.updateUserInfoState.observe(this) { state ->
            when (state) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }

                is ResultState.Success -> {
                    dismissLoadingDialog()
                    this.finish()
                }

                is ResultState.Error -> {
                    dismissLoadingDialog()
                    ToastUtil.toastMsg(state.error.errorMsg)
                }
            }
        }
    }
}
