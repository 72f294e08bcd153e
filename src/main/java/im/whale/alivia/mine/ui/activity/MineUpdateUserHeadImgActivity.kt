/*
 * Shows the user's current avatar and lets them choose a new image, which is handed to
 * MineUpdateUserHeadImgCropActivity as the "img" extra. Control runs from the change button
 * through the camera and storage permission check to the PhotoSelector picker, and from there to
 * updateImg. A path starting with http is first downloaded as a bitmap and saved as a PNG, so the
 * crop screen gets the saved result instead of the remote address. The picker launcher is created
 * in initUI and released in onDestroy, and selectPhoto runs between those two calls.
 */
package im.whale.alivia.mine.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellalor.base.utils.ToastUtil
import im.whale.alivia.R
import im.whale.alivia.common.utils.PhotoUtils
import im.whale.alivia.common.widget.photo.PhotoSelector
import im.whale.alivia.databinding.ActivityMineUpdateUserHeadImgBinding
import im.whale.alivia.drawing.viewmodel.DrawViewModel
import im.whale.isd.common.DataCenter
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.PermissionsUtil

class MineUpdateUserHeadImgActivity : BaseVMActivity<DrawViewModel, ActivityMineUpdateUserHeadImgBinding>() {
    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    private fun initUI() {
        // Paired with releaseLauncher in onDestroy. showPhotoDialog calls selectPhoto on the same
        // singleton.
        PhotoSelector.getInstance().createLauncher(this)
    }

    private fun initListener() {
        binding.tvChange.setOnClickListener {
            requestCameraPermissions()
        }
        binding.ivBack.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume from DataCenter's login info, so the avatar picks up whatever
        // value is stored after returning from another screen. A null at any step gives Glide a
        // null model, and it shows the placeholder because no error or fallback drawable is set.
        Glide.with(binding.ivImg).load(DataCenter.getInstance().loginInfo?.user_info?.avatar).placeholder(R.mipmap.ic_user_default).into(binding.ivImg)
    }

    private fun requestCameraPermissions() {
        // The picker opens directly only when all three permissions are already held.
        if (PermissionsUtil.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            showPhotoDialog()
        } else {
            // If any of the three should show a rationale, the user is sent to settings with a
            // toast instead of being asked again. The return skips the launch below.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) ||
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) ||
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                PermissionsUtil.goToSetting(this)
                ToastUtil.toastMsg(getString(R.string.permission_storage_and_camera))
                return
            }
            // The result arrives in the requestMultiplePermissions callback, which opens the
            // picker only if every entry is granted.
            requestMultiplePermissions.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    /**
     * 检查获取存储的权限
     */
    private val requestMultiplePermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // A single denied entry fails the whole request, and so does an empty result map from an
        // interrupted request.
        var isGrantedAll = it.isNotEmpty()
        // Example: {CAMERA=true, READ=false, WRITE=true} sets isGrantedAll to false, so the toast
        // is shown instead of the picker.
        for (entry in it.entries) {
            if (!entry.value) {
                isGrantedAll = false
            }
        }
        if (isGrantedAll) {
            showPhotoDialog()
        } else {
            ToastUtil.toastMsg(getString(R.string.permission_storage_and_camera))
        }
    }

    /**
     * 修改图片
     */
    private fun updateImg(path: String) {
        // Remote images are fetched as a bitmap and saved first. Local paths are passed through
        // unchanged.
        if (PhotoUtils.isPathStartWithHttp(path)) {
            Glide.with(this).asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The file name comes from the current milliseconds, so saves made in
                    // different milliseconds get distinct names. Whatever saveBitmapPng returns
                    // becomes the "img" extra.
                    val url = PhotoUtils.saveBitmapPng(resource, System.currentTimeMillis().toString())
                    startActivity(Intent(this@MineUpdateUserHeadImgActivity, MineUpdateUserHeadImgCropActivity::class.java).apply {
                        putExtra("img", url)
                    })
                }

                // Nothing to clear, because the bitmap is used only inside onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        } else {
            startActivity(Intent(this, MineUpdateUserHeadImgCropActivity::class.java).apply {
                putExtra("img", path)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher that initUI created.
        PhotoSelector.getInstance().releaseLauncher(this)
    }

    override fun createObserver() {

    }

    private fun showPhotoDialog() {
        // A chosen path goes on to updateImg, while an error message is only logged and shown as a
        // toast.
        PhotoSelector.getInstance().selectPhoto(this, object : PhotoSelector.OnPhotoSelectCallback {
            override fun onSuccess(path: String) {
                Log.e("===PhotoSelector===", "===onSuccess===$path")
                updateImg(path)
            }

            override fun onError(msg: String) {
                Log.e("===PhotoSelector===", "===onError===$msg")
                ToastUtil.toastMsg(msg)
            }
        })
    }
}
