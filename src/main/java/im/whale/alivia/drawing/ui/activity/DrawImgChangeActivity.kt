/*
 * Lets the user paint a mask over an image and describe a change, then returns the prompt and, if
 * anything was painted, the URL of the uploaded painted result. Glide decodes the "img" path into
 * a bitmap. Only then is the doodle view built, given the mosaic pen and color, and added to the
 * container, so doodleView is null until that load completes. Item changes and text edits both
 * call updateConfirmBtn. On confirm, an empty canvas returns just the prompt; otherwise save() is
 * called, and the onSaved callback writes a PNG, uploads it through WOSManager and finishes with
 * the URL.
 */
package im.whale.alivia.drawing.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.databinding.ActivityDrawImgChangeBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.alivia.drawing.widget.MaskDoodleOnTouchGestureListener
import im.whale.alivia.drawing.widget.DrawImgChangeContentDialog
import im.whale.alivia.drawing.widget.doodle.DoodleColor
import im.whale.alivia.drawing.widget.doodle.DoodleTouchDetector
import im.whale.alivia.drawing.widget.doodle.DoodleViewEx
import im.whale.alivia.drawing.widget.doodle.IDoodleListener
import im.whale.alivia.drawing.widget.doodle.core.IDoodle
import im.whale.alivia.drawing.widget.doodle.core.IDoodleItem
import im.whale.alivia.drawing.widget.doodle.core.IDoodlePen
import im.whale.alivia.drawing.widget.doodle.core.IDoodleSelectableItem
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.StatusBarTool
import im.whale.wos.WOSManager
import im.whale.wos.WosUploadCallback

import java.io.File

class DrawImgChangeActivity : BaseVMActivity<DrawViewModel, ActivityDrawImgChangeBinding>() {
    /**
     * Created in initDoodle once the bitmap is ready and null before that, which is why the calls
     * below use null-safe access.
     */
    private var doodleView: DoodleViewEx? = null
    private var photoPath: String = ""
    /**
     * Built on first use in showDrawImgChangeContentDialog and reused on later opens.
     */
    private var dialog: DrawImgChangeContentDialog? = null
    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in init.
        StatusBarTool.initStatusBarStyle(this, true)
    }

    private fun initUI() {

        photoPath = intent.getStringExtra("img").orEmpty()
        // Stays disabled until updateConfirmBtn sees both painted items and prompt text.
        binding.tvConfirm.isEnabled = false
        Glide.with(this).asBitmap().load(photoPath).into(object :
            CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // 处理加载完成的Bitmap
                Log.e("===1===", "width=${resource.width},height=${resource.height}")
                initDoodle(resource)
            }
        })
    }

    private fun initDoodle(bitmap: Bitmap) {
        // The listener covers two points: onReady sets the brush size, and onSaved receives the
        // rendered bitmap for upload.
        doodleView = DoodleViewEx(this@DrawImgChangeActivity, bitmap, false,
            object : IDoodleListener {
                override fun onSaved(doodle: IDoodle?, doodleBitmap: Bitmap?, callback: Runnable?) {
                    doodleBitmap?.let {
                        // The current time in milliseconds is the name passed to saveBitmapPng, so
                        // each save gets a different name.
                        val path = PhotoUtils.saveBitmapPng(it, System.currentTimeMillis().toString())
                        WOSManager.getInstance().asyncUploadFile(File(path), object : WosUploadCallback {
                            override fun onProgress(bytesSent: Long, totalBytes: Long) {

                            }

                            // Closes the loading dialog opened by the confirm click, then returns
                            // both the uploaded URL and the current prompt text.
                            override fun onSuccess(url: String) {
                                dismissLoadingDialog()
                                val intent = Intent()
                                intent.putExtra("img", url)
                                intent.putExtra("prompt", binding.tvContent.text.toString())
                                setResult(RESULT_OK, intent)
                                finish()
                            }

                            // The activity stays open on failure, so the user can press confirm
                            // again.
                            override fun onFail(errorCode: Int, errorMsg: String?) {
                                Log.e("sddsd","===$errorCode,$errorMsg")
                                dismissLoadingDialog()
                                ToastUtil.toastMsg(getString(R.string.upload_img_fail))
                            }

                        })

                    }
                }

                override fun onReady(doodle: IDoodle?) {
                    doodle?.let {
                        // Brush size is a multiple of the doodle's unit size; for example, a
                        // unitSize of 1.5 gives 30.
                        it.setSize(it.unitSize * 20)
                    }
                }

            })


        // Both selection callbacks here only log and change no state.
        val onTouchGestureListener =
            MaskDoodleOnTouchGestureListener(doodleView, object : MaskDoodleOnTouchGestureListener.ISelectionListener {
                override fun onCreateSelectableItem(doodle: IDoodle?, x: Float, y: Float) {

                    Log.e("=======", "==onCreateSelectableItem==")
                }

                override fun onSelectedItem(
                    doodle: IDoodle?, selectableItem: IDoodleSelectableItem?, selected: Boolean
                ) {
                    Log.e("=======", "==onSelectedItem==")
                }

            })

        val touchDetector = DoodleTouchDetector(this@DrawImgChangeActivity, onTouchGestureListener)
        doodleView?.setDefaultTouchDetector(touchDetector)
        // Pen and color are set after doodleView exists because getMosaicColor reads the size of
        // its bitmap.
        doodleView?.setPen(makePainMosaic())
        doodleView?.setColor(getMosaicColor())
        binding.doodleContainer.addView(doodleView)

        // Each item change reruns the confirm check.
        doodleView?.setOnItemChangeListener {
            updateConfirmBtn()
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvContent.setOnClickListener { showDrawImgChangeContentDialog() }
        binding.tvContent.addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                updateConfirmBtn()

            }
        })

        binding.tvConfirm.setOnClickListener {
            // A null doodle view counts as zero items here, so confirming before the image loads
            // returns only the prompt.
            if ((doodleView?.itemCount ?: 0) == 0){
                val intent = Intent()
                intent.putExtra("prompt", binding.tvContent.text.toString())
                setResult(RESULT_OK, intent)
                finish()
            }else{
                // The loading dialog is dismissed in the upload callbacks, not here.
                showLoadingDialog()
                doodleView?.save()
            }

        }

    }

    private fun updateConfirmBtn() {
        // Unlike the confirm click, this check counts a null doodle view as drawn. With doodleView
        // null and the text "a", the button is enabled; with itemCount 0 and the same text, it is
        // disabled.
        val drawStatus = (doodleView?.itemCount ?: 1) != 0
        val contentStatus = binding.tvContent.text.isNotEmpty()
        if (drawStatus && contentStatus) {
            binding.tvConfirm.isEnabled = true
            binding.tvConfirm.setTextColor(ContextCompat.getColor(this@DrawImgChangeActivity, R.color.color_1f222d))
        } else {
            binding.tvConfirm.isEnabled = false
            binding.tvConfirm.setTextColor(ContextCompat.getColor(this@DrawImgChangeActivity, R.color.color_cacbd6))
        }
    }

    override fun createObserver() {

    }

    /**
     * 创建一个像素笔
     */
    private fun makePainMosaic(): IDoodlePen {
        return MosaicPen()
    }

    private class MosaicPen : IDoodlePen {

        override fun config(item: IDoodleItem?, paint: Paint?) {

        }

        override fun copy(): IDoodlePen {
            // MosaicPen has no fields, so copy returns the same instance.
            return this
        }

        override fun drawHelpers(canvas: Canvas?, doodle: IDoodle?) {

        }
    }

    private fun getMosaicColor(): DoodleColor {
        // A blank ARGB_8888 bitmap the size of the loaded image backs the DoodleColor; for
        // example, a 1080x1440 photo gives a 1080x1440 bitmap. The color is then set to the
        // white_a_75 resource.
        val bitmap = Bitmap.createBitmap(
            doodleView?.bitmap?.width ?: 0, doodleView?.bitmap?.height ?: 0, Bitmap.Config.ARGB_8888
        )
        Log.e("===2===", "width=${bitmap?.width},height=${bitmap?.height}")
        return DoodleColor(bitmap).apply {
            setColor(
                ContextCompat.getColor(
                    this@DrawImgChangeActivity, R.color.white_a_75
                )
            )
        }
    }

    private fun showDrawImgChangeContentDialog() {
        // The callback is attached only when the dialog is first created; later calls reuse it.
        if (dialog == null) {
            dialog = DrawImgChangeContentDialog().also {
                it.callBack = object : DrawImgChangeContentDialog.CallBack {
                    override fun onDismiss(content: String) {
                        binding.tvContent.setText(content)
                    }

                    override fun onConfirm(content: String) {
                        binding.tvContent.setText(content)
                        // Confirm in the dialog copies the text back first, so the click below
                        // sees the new prompt.
                        binding.tvConfirm.performClick()
                    }
                }
            }
        }
        // Uses the same null-as-drawn rule as updateConfirmBtn and is passed to the dialog along
        // with the current text.
        val drawStatus = (doodleView?.itemCount ?: 1) != 0
        dialog?.setContent(binding.tvContent.text.toString(), drawStatus)
        dialog?.show(supportFragmentManager, "drawImgChangeContentDialog")
    }
}
