/*
 * Lets the user rotate and flip three images together, then saves all three and returns their new
 * file paths to the caller. The image path, the original-image path and the mask path arrive as
 * intent extras; each is decoded once by Glide to hand its size and bitmap to its RotateImageView,
 * then loaded again for display. Every rotate or flip button applies the same transform to all
 * three widgets, highlights itself and enables the confirm button. Confirm starts three saves on
 * an IO coroutine, counts their callbacks in a shared AtomicInteger, and the third callback to
 * arrive either shows an error toast or sends the three paths back through setResult.
 */
package im.whale.alivia.drawing.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityDrawRotateBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.alivia.drawing.widget.RotateImageView
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.ClickUtil
import im.whale.isd.common.utils.StatusBarTool

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The three RotateImageView widgets (ivRotate, ivRotateOrigin, ivRotateMask) must stay in step:
 * every transform and every save is applied to all of them.
 */
class DrawRotateActivity: BaseVMActivity<DrawViewModel, ActivityDrawRotateBinding>() {

    /**
     * Path of the image shown in ivRotate, read from the "img" extra; empty when the extra is
     * absent.
     */
    private var photoPath = ""
    /**
     * Path of the mask image shown in ivRotateMask, read from the "img_mask" extra.
     */
    private var imgMask = ""
    /**
     * Path of the original image shown in ivRotateOrigin, read from the "origin_img" extra.
     */
    private var originImg = ""

    /**
     * initUI reads the extras and starts the image loads before initListener wires the buttons
     * that act on those images.
     */
    override fun init(bundle: Bundle?) {
        initUI()
        initListener()
    }

    /**
     * Nothing is observed from the view model; all work here is driven by view clicks and Glide
     * callbacks.
     */
    override fun createObserver() {
    }

    /**
     * Status bar styling is reapplied on every resume, not only once at creation.
     */
    override fun onResume() {
        super.onResume()
        StatusBarTool.initStatusBarStyle(this, true)
    }

    /**
     * Reads the three paths from the intent, puts the confirm button in its disabled look, and
     * starts one Glide request per image.
     */
    private fun initUI() {
        photoPath = intent.getStringExtra("img") ?: ""
        originImg = intent.getStringExtra("origin_img") ?: ""
        imgMask = intent.getStringExtra("img_mask") ?: ""
        binding.apply {
            // Confirm stays disabled, in grey text, until the first rotate or flip;
            // updateRotateState is the only place that enables it.
            tvConfirm.isEnabled = false
            tvConfirm.setTextColor(ContextCompat.getColor(
                this@DrawRotateActivity,
                R.color.color_cacbd6
            ))

            // Zoom is switched off on the main widget.
            ivRotate.isZoomable = false
            // The three loads below are independent, so their callbacks can arrive in any order.
            // Each one first decodes a Bitmap to learn the real pixel size, then loads the same
            // path a second time straight into the widget for display.
            Glide.with(this@DrawRotateActivity)
                .asBitmap()
                .load(photoPath)
                .into(object: CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Log.e("===1===", "width=" + resource.width + ",height=" + resource.height)
                        // The widget is given the decoded width and height first and then the
                        // bitmap itself. For example, a 1080x1920 image passes 1080 and 1920.
                        ivRotate.setOriginSize(resource.width, resource.height)
                        ivRotate.setOriginBitmap(resource)
                        // This second request, keyed to the widget, is what actually puts the
                        // image on screen.
                        Glide.with(ivRotate).load(photoPath).into(ivRotate)

                    }

                    // Clearing the target does nothing; no placeholder is shown.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })


            // Same two-step load as above, for the original image in ivRotateOrigin.
            Glide.with(this@DrawRotateActivity)
                .asBitmap()
                .load(originImg)
                .into(object: CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Log.e("===1===", "width=" + resource.width + ",height=" + resource.height)
                        ivRotateOrigin.setOriginSize(resource.width, resource.height)
                        ivRotateOrigin.setOriginBitmap(resource)
                        Glide.with(ivRotateOrigin).load(originImg).into(ivRotateOrigin)

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

            // Same two-step load again, for the mask image in ivRotateMask.
            Glide.with(this@DrawRotateActivity)
                .asBitmap()
                .load(imgMask)
                .into(object: CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Log.e("===1===", "width=" + resource.width + ",height=" + resource.height)
                        ivRotateMask.setOriginSize(resource.width, resource.height)
                        ivRotateMask.setOriginBitmap(resource)
                        Glide.with(ivRotateMask).load(imgMask).into(ivRotateMask)

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })


            ivRotateOrigin.isZoomable()
        }
    }

    /**
     * Each rotate or flip button passes a type code to updateRotateState: 1 rotates left, 2
     * rotates right, 3 flips horizontally, 4 flips vertically.
     */
    private fun initListener() {
        binding.apply {
            ivBack.setOnClickListener {
                finish()
            }

            llRotateLeft90.setOnClickListener {
                updateRotateState(1)
            }
            llRotateRight90.setOnClickListener {
                updateRotateState(2)
            }
            llRotateH.setOnClickListener {
                updateRotateState(3)
            }
            llRotateV.setOnClickListener {
                updateRotateState(4)
            }

            tvConfirm.setOnClickListener {
                // Clicks within 1000 ms of the previous accepted click are ignored, so one tap
                // cannot start two save rounds.
                if (!ClickUtil.isFastDoubleClick(it, 1000)) {
                    onSave()
                }
            }
        }
    }

    /**
     * Counts finished save callbacks, whether they succeed or fail; onSave resets it to 0, and the
     * callback that raises it to 3 decides the outcome.
     */
    private val uploadAction = AtomicInteger()

    /**
     * Starts saving all three widgets and lets the last of their three callbacks either report an
     * error or return the paths.
     */
    private fun onSave() {
        showLoadingDialog()
        // 需要保存三个图片，原图，抠图，mask图
        uploadAction.set(0)
        // These locals are captured by all three callbacks. A path that is still empty means that
        // image has not been saved successfully.
        var imgPath = ""
        var originPath = ""
        var maskPath = ""

        // The three save calls are started one after another on an IO-dispatcher coroutine; each
        // reports back through its own callback.
        GlobalScope.launch(Dispatchers.IO) {
            binding.ivRotate.save(object : RotateImageView.Callback {
                override fun onSuccess(filePath: String) {
                    // Increment first, then compare, so that exactly the third callback runs the
                    // final check. Example: image and original succeed, then the mask succeeds;
                    // the mask callback sees 3 with all paths set and returns them.
                    uploadAction.incrementAndGet()
                    imgPath = filePath
                    // 三个图片全部保存完成
                    if (uploadAction.get() == 3) {
                        // Any empty path means an earlier callback failed. Example: the mask fails
                        // first (count 1), then image and original succeed; the original's
                        // callback sees 3 but maskPath is empty, so the error toast is shown.
                        if (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty()) {
                            dismissLoadingDialog()
                            ToastUtil.toastMsg(getString(R.string.common_save_error))
                        } else {
                            setResult(imgPath, originPath, maskPath)
                        }
                    }
                }

                // A failure only counts toward the total; it shows the error itself only when it
                // is the third callback to arrive.
                override fun onFail() {
                    uploadAction.incrementAndGet()
                    // 最后一个回调为失败时提示错误
                    if (uploadAction.get() == 3) {
                        dismissLoadingDialog()
                        ToastUtil.toastMsg(getString(R.string.common_save_error))
                    }
                }
            })

            // Same callback pattern as above; a success fills originPath.
            binding.ivRotateOrigin.save(object : RotateImageView.Callback {
                override fun onSuccess(filePath: String) {
                    uploadAction.incrementAndGet()
                    originPath = filePath
                    // 三个图片全部保存完成
                    if (uploadAction.get() == 3) {
                        if (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty()) {
                            dismissLoadingDialog()
                            ToastUtil.toastMsg(getString(R.string.common_save_error))
                        } else {
                            setResult(imgPath, originPath, maskPath)
                        }
                    }
                }

                override fun onFail() {
                    uploadAction.incrementAndGet()
                    // 最后一个回调为失败时提示错误
                    if (uploadAction.get() == 3) {
                        dismissLoadingDialog()
                        ToastUtil.toastMsg(getString(R.string.common_save_error))
                    }
                }
            })

            // Same callback pattern as above; a success fills maskPath.
            binding.ivRotateMask.save(object : RotateImageView.Callback {
                override fun onSuccess(filePath: String) {
                    uploadAction.incrementAndGet()
                    maskPath  = filePath
                    // 三个图片全部保存完成
                    if (uploadAction.get() == 3) {
                        if (imgPath.isEmpty() || originPath.isEmpty() || maskPath.isEmpty()) {
                            dismissLoadingDialog()
                            ToastUtil.toastMsg(getString(R.string.common_save_error))
                        } else {
                            setResult(imgPath, originPath, maskPath)
                        }
                    }
                }

                override fun onFail() {
                    uploadAction.incrementAndGet()
                    // 最后一个回调为失败时提示错误
                    if (uploadAction.get() == 3) {
                        dismissLoadingDialog()
                        ToastUtil.toastMsg(getString(R.string.common_save_error))
                    }
                }
            })


        }


    }

    /**
     * This three-argument overload is separate from Activity.setResult(int, Intent), which it
     * calls. It switches to the main dispatcher because the save callbacks may run on another
     * thread, and finishing the activity and closing the dialog are UI work.
     */
    private fun setResult(imgPath: String, originPath: String, maskPath: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val intent = Intent().apply {
                putExtra("img", imgPath)
                putExtra("origin_img", originPath)
                // The returned mask path uses the key "mask_img", not the "img_mask" key read on
                // input, so callers must read "mask_img".
                putExtra("mask_img", maskPath)
            }
            setResult(Activity.RESULT_OK, intent)
            // The activity finishes first and the loading dialog is dismissed afterwards, inside
            // the same main-thread coroutine.
            finish()
            dismissLoadingDialog()
        }
    }


    /**
     * Applies the same transform to all three widgets so the image, the original and the mask stay
     * aligned. It then marks the pressed button as selected (stroke_2f88fd background, the "_2"
     * icon, color_2f88fd text) and resets the other three. A type outside 1–4 changes nothing
     * except enabling confirm.
     */
    private fun updateRotateState(type: Int) {
        when (type) {
            1 -> {
                // Type 1 passes -90 degrees to each widget; pressing the button again sends
                // another -90.
                binding.ivRotate.postRotate(-90f)
                binding.ivRotateOrigin.postRotate(-90f)
                binding.ivRotateMask.postRotate(-90f)

                binding.llRotateLeft90.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                binding.ivRotateLeft90.setImageResource(R.drawable.ic_rotate_left_90_2)
                binding.tvRotateLeft90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_2f88fd
                ))

                binding.llRotateRight90.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateRight90.setImageResource(R.drawable.ic_rotate_right_90)
                binding.tvRotateRight90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateH.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateH.setImageResource(R.drawable.ic_rotate_h)
                binding.tvRotateH.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateV.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateV.setImageResource(R.drawable.ic_rotate_v)
                binding.tvRotateV.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))
            }
            // Type 2 passes +90 degrees to each widget.
            2 ->  {
                binding.ivRotate.postRotate(90f)
                binding.ivRotateOrigin.postRotate(90f)
                binding.ivRotateMask.postRotate(90f)

                binding.llRotateLeft90.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateLeft90.setImageResource(R.drawable.ic_rotate_left_90)
                binding.tvRotateLeft90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateRight90.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                binding.ivRotateRight90.setImageResource(R.drawable.ic_rotate_right_90_2)
                binding.tvRotateRight90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_2f88fd
                ))

                binding.llRotateH.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateH.setImageResource(R.drawable.ic_rotate_h)
                binding.tvRotateH.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateV.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateV.setImageResource(R.drawable.ic_rotate_v)
                binding.tvRotateV.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))
            }
            // Type 3 scales x by -1 and y by 1, a horizontal flip; two presses give back the
            // original orientation.
            3 ->  {
                binding.ivRotate.postScale(-1f, 1f)
                binding.ivRotateOrigin.postScale(-1f, 1f)
                binding.ivRotateMask.postScale(-1f, 1f)

                binding.llRotateLeft90.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateLeft90.setImageResource(R.drawable.ic_rotate_left_90)
                binding.tvRotateLeft90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateRight90.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateRight90.setImageResource(R.drawable.ic_rotate_right_90)
                binding.tvRotateRight90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateH.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                binding.ivRotateH.setImageResource(R.drawable.ic_rotate_h_2)
                binding.tvRotateH.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_2f88fd
                ))

                binding.llRotateV.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateV.setImageResource(R.drawable.ic_rotate_v)
                binding.tvRotateV.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))
            }
            // Type 4 scales x by 1 and y by -1, a vertical flip.
            4 ->  {
                binding.ivRotate.postScale(1f, -1f)
                binding.ivRotateOrigin.postScale(1f, -1f)
                binding.ivRotateMask.postScale(1f, -1f)

                binding.llRotateLeft90.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateLeft90.setImageResource(R.drawable.ic_rotate_left_90)
                binding.tvRotateLeft90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateRight90.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateRight90.setImageResource(R.drawable.ic_rotate_right_90)
                binding.tvRotateRight90.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateH.setBackgroundResource(R.drawable.bg_fff_stoke_f7f7fa_6)
                binding.ivRotateH.setImageResource(R.drawable.ic_rotate_h)
                binding.tvRotateH.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_1f222d
                ))

                binding.llRotateV.setBackgroundResource(R.drawable.bg_fff_stoke_2f88fd_6)
                binding.ivRotateV.setImageResource(R.drawable.ic_rotate_v_2)
                binding.tvRotateV.setTextColor(ContextCompat.getColor(
                    this@DrawRotateActivity,
                    R.color.color_2f88fd
                ))
            }
        }
        // After any transform, confirm is enabled and its text switches from the grey disabled
        // color to color_1f222d.
        binding.tvConfirm.isEnabled = true
        binding.tvConfirm.setTextColor(ContextCompat.getColor(
            this@DrawRotateActivity,
            R.color.color_1f222d
        ))
    }

}
