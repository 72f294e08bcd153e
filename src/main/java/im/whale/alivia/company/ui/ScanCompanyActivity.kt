/*
 * Scans a QR code, either live through a camera RemoteView limited to a centred box or from one
 * image picked from the gallery, and asks the shared CompanyViewModel to join a company when the
 * code holds a matching link. Both paths end in dealScanResult, which checks the first decoded
 * value, stores the id in companyId before calling joinCompanyWithQRCode, shows a tip dialog
 * otherwise, and pauses the camera view. Closing that dialog restarts the camera, so each failed
 * scan goes back to scanning. View model events finish the activity with a result, toggle the
 * loading dialog, or show the dialog. The activity passes its lifecycle callbacks on to RemoteView
 * and listens for the permission-granted UI event only between onStart and onStop.
 */
package im.whale.alivia.company.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.tencent.event.EventDispatcherEnum
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import com.tellalor.base.utils.ScreenUtils
import com.tellalor.base.utils.ToastUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import dagger.hilt.android.AndroidEntryPoint
import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.company.bean.rsp.JoinCompanyWithCodeResp
import im.whale.alivia.company.mode.CompanyViewModel
import im.whale.alivia.databinding.ActivityScanCompanyBinding
import im.whale.isd.common.utils.PermissionsUtil
import im.whale.isd.common.utils.StatusBarTool
import im.whale.isd.company.utils.shareViewModels
import java.io.File
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ScanCompanyActivity : Hilt_ScanCompanyActivity<NoViewModel, ActivityScanCompanyBinding>(), View.OnClickListener,
    UIEventListener {

    companion object {
        fun ComponentActivity.startScanCompanyActivity(processStatus: (data: JoinCompanyWithCodeResp) -> Unit) {
        }

        // 从相册选择二维码照片
        const val REQUEST_CODE_CHOOSE_PHOTO = 100
    }

    private val viewModel: CompanyViewModel by shareViewModels("COMPANY_STORE")
    /**
     * Lazy, so it is first built when init adds it to frameLayout; the dialog's dismiss listener
     * and the scan handling reuse this one instance.
     */
    private val remoteView: RemoteView by lazy { initRemoteView() }
    /**
     * Lazy, so it is first built by the first showDialog call, or by the dismiss in onDestroy.
     */
    private val mDialog: AlertDialog by lazy { initDialog() }

    /**
     * Empty until matchResult accepts a link; it is read right after, in the same dealScanResult
     * call.
     */
    private var companyId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarTool.initStatusBarStyle(
            this,
            true,
            ContextCompat.getColor(this, R.color.white)
        )
    }

    /**
     * Each collector runs under repeatOnLifecycle(STARTED), so it stops below STARTED and starts
     * again when the activity returns.
     */
    override fun init(savedInstanceState: Bundle?) {
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.transparent
            )
        )
        binding.apply {
            ivScanFromPhotos.setOnClickListener(this@ScanCompanyActivity)
            ivBack.setOnClickListener(this@ScanCompanyActivity)
        }
        // -1 is MATCH_PARENT, so the camera preview fills frameLayout in both directions.
        val params = FrameLayout.LayoutParams(-1, -1)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigateByStatusEvent.collect {
                    // The caller gets the join status and company name as "status" and
                    // "company_name" extras with RESULT_OK, and scanning ends here.
                    val intent = Intent()
                    intent.putExtra("status", it.status)
                    intent.putExtra("company_name", it.companyName)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showLoadingEvent.collect {
                    if (it.isLoading) {
                        showLoadingDialog(it.content)
                    } else {
                        dismissLoadingDialog()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showToastEvent.collect {
                    showDialog(it)
                }
            }
        }

        binding.frameLayout.addView(remoteView, params)
        // RemoteView needs onCreate before the onStart, onResume, onPause, onStop and onDestroy
        // calls forwarded below.
        remoteView.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // This is paired with the removal in onStop, so a permission grant only opens the picker
        // while this activity is visible.
        XApp.self().eventController.addUIEventListener(EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED, this)
        remoteView.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView.onPause()
    }

    override fun onDestroy() {
        // The dialog is dismissed before destruction so its window does not outlive the activity.
        mDialog.dismiss()
        super.onDestroy()
        remoteView.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        XApp.self().eventController.removeUIEvent(
            this,
            EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED
        )
        remoteView.onStop()
    }

    private fun initDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        // The button has no listener, so pressing it only closes the dialog, and closing it fires
        // the dismiss listener below.
        val mDialog = builder.setMessage(getString(R.string.scan_result_tip))
            .setPositiveButton(
                getString(R.string.common_confirm),
                null
            )
            .create()
        // The calls run in lifecycle order, onStart and then onResume, to undo the onPause and
        // onStop made in dealScanResult and restart the viewfinder.
        mDialog.setOnDismissListener {
            remoteView.onStart()
            remoteView.onResume()
            binding.viewfinderView.startScan()
        }
        return mDialog
    }

    private fun initRemoteView(): RemoteView {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val screenHeight = ScreenUtils.getScreenHeight(this)
        val dimension =
            this.resources.getDimensionPixelSize(R.dimen.dp_246)
        val scanFrameSize = dimension
        val rect = Rect()
        // For example, if the dimension is 600 px on a 1080x1920 screen, the box is left 240,
        // right 840, top 660, bottom 1260. Integer division trims an odd size by one pixel.
        rect.left = screenWidth / 2 - scanFrameSize / 2
        rect.right = screenWidth / 2 + scanFrameSize / 2
        rect.top = screenHeight / 2 - scanFrameSize / 2
        rect.bottom = screenHeight / 2 + scanFrameSize / 2
        val remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(
            HmsScan.QRCODE_SCAN_TYPE
        ).build()
        // dealScanResult dismisses the loading dialog at once, so it only shows while the callback
        // is running.
        remoteView.setOnResultCallback { result ->
            showLoadingDialog()
            dealScanResult(result)
        }
        return remoteView
    }

    /**
     * Three callers use this: the live camera callback, gallery decoding, and a failed image load,
     * which passes null. Only result[0] is looked at.
     */
    private fun dealScanResult(result: Array<HmsScan>?) {
        dismissLoadingDialog()
        if (result != null && result.isNotEmpty() && !TextUtils.isEmpty(result[0].originalValue)) {
            val scanRes = result[0].originalValue
            Log.i("ScanKit", "scanRes ===> $scanRes")
            // Text that is not an http link, or a link that fails matchResult, gets the same tip.
            // An empty or missing result gets the no-QR message instead.
            if (URLConst.isHttpUrl(scanRes)) {
                if (matchResult(scanRes)){
                    viewModel.joinCompanyWithQRCode(companyId)
                }else {
                    showDialog(getString(R.string.scan_result_tip))
                }
            } else {
                showDialog(getString(R.string.scan_result_tip))
            }
        }else{
            showDialog(getString(R.string.no_qrcode_in_photo))
        }
        // Scanning stops after every result. It restarts only when the dialog is dismissed, so
        // after a join request it stays stopped until an event shows a dialog or finishes the
        // activity.
        binding.viewfinderView.stopScan()
        remoteView.onPause()
        remoteView.onStop()
    }

    private fun matchResult(string:String):Boolean{
        // The domain is everything after the first dot of the gateway address. contains matches it
        // anywhere in the scanned text, not only in the host.
        val domain = "https://gateway.vendor.example".substring("https://gateway.vendor.example".indexOf('.') + 1)
        return if (string.contains(domain)){
            val id = URLConst.getQueryParameter(string,"id")
            val lang = URLConst.getQueryParameter(string,"lang")
            // Both the id and lang parameters, as returned by URLConst.getQueryParameter, must be
            // non-empty. A link with id=42 but no lang is rejected, and companyId keeps its old
            // value.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(lang)){
                false
            }else{
                companyId = id
                true
            }
        }else{
            false
        }
    }

    private fun showDialog(content: String) {
        // The single dialog is reused, so each call replaces the message of the last one.
        mDialog.setMessage(content)
        mDialog.show()
    }

    override fun onClick(v: View?) {
        // A null view has no id, so it matches no branch and nothing happens.
        when (v?.id) {
            binding.ivBack.id -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            binding.ivScanFromPhotos.id -> {
                requestPermissionsAndChoosePhotos()
            }
        }
    }

    /**
     * If access is granted, the picker opens. If a rationale should be shown, the user is sent to
     * settings with a toast. Otherwise access is requested, and the grant arrives as
     * UI_EVENT_MUTLE_PERMISSION_GRANTED, which handleUIEvent turns into choosePhoto.
     */
    private fun requestPermissionsAndChoosePhotos() {
        if (PermissionsUtil.hasPermissions(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            choosePhoto()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                PermissionsUtil.goToSetting(this)
                ToastUtil.toastMsg(getString(R.string.permission_storage_camera_audio))
            } else {
                PermissionsUtil.checkAndRequestMutilPermission(
                    this, android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun choosePhoto() {
        // One image in portrait is chosen, and the result comes back to onActivityResult under
        // REQUEST_CODE_CHOOSE_PHOTO.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .theme(R.style.Matisse_Dracula)
            .countable(false)
            .maxSelectable(1)
            .originalEnable(false)
            .imageEngine(GlideEngine())
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(REQUEST_CODE_CHOOSE_PHOTO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes or a cancelled pick are ignored, and the live camera keeps scanning.
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            val imagePath = Matisse.obtainPathResult(data)
            // maxSelectable(1) means the first path is the only selection.
            val file = File(imagePath[0])
            showLoadingDialog()
            // Glide decodes the file to a bitmap off the main flow. Success goes on to the scan
            // decode, and failure goes to dealScanResult(null), which shows the no-QR message.
            Glide.with(this)
                .asBitmap()
                .load(file)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        scanPhotoQrCode(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        dealScanResult(null)
                    }
                })
        }
    }

    // 从指定图片Bitmap中扫描结果
    private fun scanPhotoQrCode(resource:Bitmap){
        // Photo mode sets the analyzer for a still image instead of camera frames, limited to QR
        // codes as in the live view.
        val options = HmsScanAnalyzerOptions.Creator()
            .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
            .setPhotoMode(true)
            .create()
        // The returned array may be null or empty; dealScanResult treats both as no code found.
        val hmsScan = ScanUtil.decodeWithBitmap(this@ScanCompanyActivity, resource, options)
        dealScanResult(hmsScan)
    }

    override fun handleUIEvent(msg: Message) {
        // Only the permission-granted event is acted on; any other message is ignored.
        when (msg.what) {
            EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED -> {
                choosePhoto()
            }
        }
    }
}
