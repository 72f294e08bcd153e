/*
 * Hosts a camera QR-code scanner that either hands the decoded text back through an app event or
 * treats it as a login code. init builds the scan view and attaches it to the layout, and the
 * lifecycle overrides then forward each stage to it, so it must exist before onStart runs. In
 * login mode a matching URL is turned into a LoginByQrCodeReq and sent through UserEngine. The
 * scan-OK event then opens ScanResultActivity with that request, and the scan-fail event shows the
 * error dialog. Scanning is paused after each login-mode result and resumes when the dialog is
 * dismissed or when a scan-OK event arrives without a request.
 */
package im.whale.alivia.mine.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.tencent.event.UIEventListener
import com.tellalor.XApp
import com.tellalor.base.utils.ScreenUtils

import im.whale.alivia.R
import im.whale.alivia.common.URLConst
import im.whale.alivia.databinding.ActivityScanBinding
import im.whale.alivia.mine.engine.UserEngine
import im.whale.alivia.mine.http.request.LoginByQrCodeReq
import im.whale.isd.common.EventConst
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.utils.StatusBarTool

/**
 * 扫描二维码界面。
 * 1 扫描二维码登录
 * 2 需要返回结果时，将扫描结果通过事件发送给调用方
 */
class ScanActivity : BActivity<ActivityScanBinding>(), UIEventListener {

    /**
     * Created in initRemoteView, which init calls; the lifecycle overrides dereference it with !!,
     * so they rely on init having run first.
     */
    private var remoteView: RemoteView? = null

    /**
     * Built on the first showDialog call and reused afterwards; its dismiss listener restarts the
     * camera and the viewfinder animation.
     */
    private var mDialog: AlertDialog? = null

    /**
     * Set only by matchResult when a scanned URL passes every check, and kept so the scan-OK event
     * can forward it to the confirmation page.
     */
    private var loginByQrCodeReq: LoginByQrCodeReq? = null

    //登录二维码的链接须以此开头
    private val urlPrefix = "https://a.app.qq.com/o/simple.jsp"

    /**
     * Read from the launching intent; true sends every non-empty result down the event-and-finish
     * path instead of login handling, and a non-empty contentRegex must then match the whole
     * scanned text.
     */
    private var needSendResult = false
    private var contentRegex: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarTool.initStatusBarStyle(this, true, ContextCompat.getColor(this, R.color.white))
        needSendResult = intent.getBooleanExtra(KEY_NEED_RESULT, false)
        contentRegex = intent.getStringExtra(KEY_CONTENT_REGEX)
    }

    override fun getContentView(): Int {
        return R.layout.activity_scan
    }

    override fun init(bundle: Bundle?) {
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        binding.ivBack.setOnClickListener { finish() }

        initRemoteView()

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The view fills the frame, while the bounding box from initRemoteView sets the scan area
        // inside it.
        binding.frameLayout.addView(remoteView, layoutParams)
        // Passes the saved state on so the scan view's own lifecycle begins together with the
        // activity's.
        remoteView?.onCreate(bundle)
    }


    override fun onStart() {
        super.onStart()
        // Listeners are added here and removed in onStop, so scan-login events that arrive while
        // the activity is stopped are not handled.
        XApp.self().eventController.addUIEventListener(EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_OK, this)
        XApp.self().eventController.addUIEventListener(EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_FAIL, this)

        remoteView!!.onStart()
    }

    override fun onResume() {
        super.onResume()
        remoteView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView!!.onPause()
    }

    override fun onDestroy() {
        // The camera is not restarted by a dismissal at destroy.
        mDialog?.setOnDismissListener(null)
        mDialog?.dismiss()
        mDialog = null
        super.onDestroy()
        remoteView!!.onDestroy()
    }


    override fun onStop() {
        super.onStop()
        XApp.self().eventController.removeUIEvent(this, EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_OK, EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_FAIL)

        remoteView!!.onStop()
    }

    /**
     * 创建RemoteView，扫描框为屏幕居中的固定尺寸
     */
    private fun initRemoteView() {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val screenHeight = ScreenUtils.getScreenHeight(this)
        val scanFrameSize = resources.getDimensionPixelSize(R.dimen.dp_246)

        val rect = Rect()
        // Centers a square of scanFrameSize on the screen: with a 1080-pixel width and a 738-pixel
        // frame, left is 540 - 369 = 171 and right is 540 + 369 = 909; integer halving drops one
        // pixel when the size is odd.
        rect.left = screenWidth / 2 - scanFrameSize / 2
        rect.right = screenWidth / 2 + scanFrameSize / 2
        rect.top = screenHeight / 2 - scanFrameSize / 2
        rect.bottom = screenHeight / 2 + scanFrameSize / 2

        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
            .setFormat(HmsScan.QRCODE_SCAN_TYPE).build()

        remoteView?.run {
            // Only the first decoded code is used, and only when its text is non-empty; any other
            // result is ignored and the scanner is not paused.
            setOnResultCallback(OnResultCallback { result ->
                //check result
                if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(
                        result[0].originalValue
                    )
                ) {
                    val scanResult = result[0].originalValue
                    Log.e("scanResult", "==$scanResult")

                    // Result mode: with no regex any text is sent as EVENT_SCAN_QRCODE_OK; with a
                    // regex, matches requires a full match, so \d+ accepts 123 but not a123.
                    if (needSendResult) {
                        val regex = contentRegex
                        if (regex == null || regex.isEmpty()) {
                            XApp.sendEvent(EventConst.EVENT_SCAN_QRCODE_OK, scanResult)
                        } else {
                            if (scanResult!!.matches(regex.toRegex())) {
                                XApp.sendEvent(EventConst.EVENT_SCAN_QRCODE_OK, scanResult)
                            } else {
                                showDialog("")
                            }
                        }
                        // The activity closes after every non-empty result in this mode, whether
                        // or not the event was sent.
                        finish()
                    } else {
                        //校验并处理结果
                        if (URLConst.isHttpUrl(scanResult)) {
                            if (matchResult(scanResult)) {
                                dealScanResult()
                            } else {
                                showDialog("")
                            }
                        } else {
                            showDialog("")
                        }
                        //防止回调接口多次触发，暂停扫描
                        binding.viewfinderView.stopScan()
                        // Scanning stays paused until showDialog's dismiss listener or a scan-OK
                        // event without a request restarts it.
                        remoteView?.onPause()
                        remoteView?.onStop()
                    }
                }
            })
        }
    }

    /**
     * 展示错误提示dialog
     */
    private fun showDialog(msg: String?) {
        // The dialog is created lazily once; later calls only replace its message and show it
        // again.
        if (mDialog == null) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.scan_result_tip))
                .setPositiveButton(getString(R.string.common_confirm), null)
            mDialog = builder.create().apply {
                setOnDismissListener {
                    remoteView!!.onStart()
                    remoteView!!.onResume()
                    binding.viewfinderView.startScan()
                }
            }
        }
        mDialog?.apply {
            // An empty or null msg falls back to the default tip, so callers that pass "" all show
            // scan_result_tip.
            setMessage(if (TextUtils.isEmpty(msg)) getString(R.string.scan_result_tip) else msg)
            show()
        }
    }

    /**
     * 发起扫码登录请求
     */
    private fun dealScanResult() {
        // Does nothing when matchResult has not built a request.
        loginByQrCodeReq?.let {
            UserEngine.getInstance().loginByQrCode(it)
        }
    }

    /**
     * 校验扫描结果是否为登录二维码，是则生成登录请求
     */
    private fun matchResult(url: String?): Boolean {
        // A login code must start with urlPrefix and carry non-empty group_id and group_type and
        // a numeric platform_id. cloud must be "whaleac" or accepted by URLConst.isEqualsCloud.
        if (url!!.startsWith(urlPrefix)) {
            // Example: group_id=7, group_type=2, platform_id=3 and cloud=whaleac pass and give
            // platform 3, while platform_id=ios fails the toIntOrNull check and the method returns
            // false.
            val group_id = URLConst.getQueryParameter(url, "group_id")
            val group_type = URLConst.getQueryParameter(url, "group_type")
            val platform_id = URLConst.getQueryParameter(url, "platform_id")
            val cloud = URLConst.getQueryParameter(url, "cloud")

            if (!TextUtils.isEmpty(group_id) && !TextUtils.isEmpty(group_type)
                && !TextUtils.isEmpty(platform_id) && platform_id.toIntOrNull() != null
                && (cloud.equals("whaleac")
                        || URLConst.isEqualsCloud(cloud))
            ) {
                // A new request replaces any earlier one, with behavior set to scan; handleUIEvent
                // later changes it to login before passing it on.
                loginByQrCodeReq = LoginByQrCodeReq()
                loginByQrCodeReq!!.group_id = group_id
                loginByQrCodeReq!!.group_type = group_type
                // platform_id was checked to be numeric above.
                loginByQrCodeReq!!.platform = platform_id.toInt()
                loginByQrCodeReq!!.behavior = "scan"
                loginByQrCodeReq!!.cloud = cloud

                return true
            }
        }
        return false
    }

    override fun handleUIEvent(msg: Message) {
        when (msg.what) {
            EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_OK -> {
                // With a request, behavior becomes login and the request goes to
                // ScanResultActivity; without one, scanning resumes the same way as after a dialog
                // dismissal.
                if (loginByQrCodeReq != null) {
                    loginByQrCodeReq!!.behavior = "login"
                    //跳转到登录确认页
                    ScanResultActivity.openActivity(this, loginByQrCodeReq)
                    finish()
                } else {
                    remoteView!!.onStart()
                    remoteView!!.onResume()
                    binding.viewfinderView.startScan()
                }
            }
            EventConst.EVENT_LOGIN_BY_QR_CODE_SCAN_FAIL -> {
                // Prefixing with "" turns a null payload into the text null instead of throwing.
                showDialog("" + msg.obj)
            }
        }
    }

    companion object {
        /**
         * Keys for the intent extras that onCreate reads.
         */
        private const val KEY_NEED_RESULT = "need_result"
        private const val KEY_CONTENT_REGEX = "content_regx"

        fun openActivity(context: Context) {
            context.startActivity(Intent(context, ScanActivity::class.java))
        }

        @JvmStatic
        fun openActivityForResult(activity: Activity, matchedRegex: String? = null) {
            val intent = Intent(activity, ScanActivity::class.java)
            if (null != matchedRegex) {
                intent.putExtra(KEY_CONTENT_REGEX, matchedRegex)
            }
            intent.putExtra(KEY_NEED_RESULT, true)
            activity.startActivity(intent)
        }
    }
}
