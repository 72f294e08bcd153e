/*
 * Lets the user pick parts of a photo and returns the server's masked result to the calling
 * screen. On start it reads the extras and loads the local copy with Glide to learn its pixel size
 * before showing it. It also asks the view model for the photo's part contours. Those contours
 * reach the view through getImgMaskState, and selections in the view switch the confirm button on
 * or off. Confirm sends the selected contours; a successful getImgMaskResultState puts "img" and
 * "img_mask" into the result and finishes.
 */
package im.whale.alivia.drawing.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalor.XApp
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityDrawImgPartBinding
import im.whale.alivia.drawing.http.request.GetImgMaskResultRequest
import im.whale.alivia.drawing.http.response.GetImgMaskResultResponse
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.isd.common.EventConst
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.http.ResultState
import im.whale.isd.common.utils.StatusBarTool

class DrawImgPartActivity : BaseVMActivity<DrawViewModel, ActivityDrawImgPartBinding>() {

    /**
     * When 1, pressing back also sends a finish event naming DrawImgPreprocessActivity; any other
     * value only closes this screen.
     */
    private var type = 0
    /**
     * Sent to the view model in both requests, while localPhotoPath is only loaded for display; a
     * missing extra becomes an empty string.
     */
    private var photoPath: String = ""
    private var localPhotoPath: String = ""

    override fun init(bundle: Bundle?) {
        initUI()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        StatusBarTool.initStatusBarStyle(this, true)
    }

    private fun initUI() {
        photoPath = intent.getStringExtra("img") ?: ""
        localPhotoPath = intent.getStringExtra("img_local") ?: ""
        type = intent.getIntExtra("type", 0)

        // Confirm stays disabled with grey text until the view reports a positive selection value.
        binding.tvConfirm.isEnabled = false
        binding.tvConfirm.setTextColor(
            ContextCompat.getColor(
                this@DrawImgPartActivity,
                R.color.color_cacbd6
            )
        )
        // The image is first decoded as a bitmap so setOriginSize gets its intrinsic width and
        // height, and only then loaded again into the view.
        Glide.with(this)
            .asBitmap()
            .load(localPhotoPath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    Log.e("=====", "width=${resource.width},height=${resource.height}")
                    binding.ivContent.setOriginSize(resource.width, resource.height)
                    Glide.with(binding.ivContent)
                        .load(localPhotoPath)
                        .into(binding.ivContent)
                }

                // Nothing to release here, since the decoded bitmap is not kept.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        // Runs right away, alongside the image load; the contours arrive through the observer
        // registered in createObserver.
        mViewModel.getImgMask(photoPath)
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            if (type == 1) {
                XApp.sendEvent(EventConst.EVENT_ACTIVITY_FINISH, "DrawImgPreprocessActivity")
            }
            finish()
        }
        // A positive value enables confirm with dark text; zero or less disables it with grey text
        // again.
        binding.ivContent.setOnPartSelectListener {
            if (it > 0) {
                binding.tvConfirm.isEnabled = true
                binding.tvConfirm.setTextColor(
                    ContextCompat.getColor(
                        this@DrawImgPartActivity,
                        R.color.color_1f222d
                    )
                )
            } else {
                binding.tvConfirm.isEnabled = false
                binding.tvConfirm.setTextColor(
                    ContextCompat.getColor(
                        this@DrawImgPartActivity,
                        R.color.color_cacbd6
                    )
                )
            }
        }
        binding.tvConfirm.setOnClickListener {
            // The selection is read at tap time and sent as mask_contours together with the same
            // photoPath used for the first request.
            val partData = binding.ivContent.getPartData()
            mViewModel.getImgMaskResult(GetImgMaskResultRequest().apply {
                img_url = photoPath
                mask_contours = partData
            })
        }
    }

    override fun createObserver() {
        mViewModel.getImgMaskState.observe(this, Observer {
            when (it) {
                is ResultState.Loading -> {
                    binding.llLoading.visibility = View.VISIBLE
                }
                is ResultState.Success -> {
                    // Null data turns into an empty list, so the view then gets no parts to
                    // select.
                    binding.llLoading.visibility = View.GONE
                    // Each part's contour, the shape the view takes.
                    binding.ivContent.setPartData(it.data.orEmpty().map { part -> part.list })
                }
                is ResultState.Error -> {
                    binding.llLoading.visibility = View.GONE
                    // The view gets no contours, so confirm cannot be enabled on this screen.
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
                else -> {

                }

            }
        })

        mViewModel.getImgMaskResultState.observe(this, Observer {
            when (it) {
                is ResultState.Loading -> {
                    showLoadingDialog()
                }
                is ResultState.Success -> {
                    dismissLoadingDialog()
                    val intent = Intent()
                    // The data is cast to GetImgMaskResultResponse; masked_image goes out as "img"
                    // and mask as "img_mask" with RESULT_OK.
                    intent.putExtra("img", (it.data as GetImgMaskResultResponse).masked_image)
                    intent.putExtra("img_mask", (it.data as GetImgMaskResultResponse).mask)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                is ResultState.Error -> {
                    dismissLoadingDialog()
                    // The screen stays open, so the same selection can be confirmed again.
                    ToastUtil.toastMsg(it.error.errorMsg)
                }
                else -> {

                }

            }
        })
    }
}
