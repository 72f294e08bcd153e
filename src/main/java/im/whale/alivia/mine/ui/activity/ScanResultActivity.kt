/*
 * Shows the confirmation step for a scanned login code and reports the user's choice through
 * UserEngine. The request arrives as a serializable extra from openActivity, and tapping login
 * sends it with the behavior ScanActivity set. A login-OK event marks success and closes the page,
 * while a fail event shows a toast. Leaving without success resends the request from onDestroy
 * with behavior cancel.
 */
package im.whale.alivia.mine.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message

import com.tencent.event.UIEventListener
import com.tellalor.XApp
import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.databinding.ActivityScanResultBinding
import im.whale.alivia.mine.engine.UserEngine
import im.whale.alivia.mine.http.request.LoginByQrCodeReq
import im.whale.isd.common.EventConst
import im.whale.isd.common.base.BActivity
import im.whale.isd.common.track.WhalePage

import java.io.Serializable

/**
 * 扫码登录确认页面。
 */
@WhalePage(pageName = "user_scan_login")
class ScanResultActivity : BActivity<ActivityScanResultBinding>(), UIEventListener {

    private var loginByQrCodeReq: LoginByQrCodeReq? = null

    /**
     * Set only by the login-OK event; onDestroy reads it to decide whether to send the cancel
     * request.
     */
    private var isLoginSuccess = false

    override fun init(bundle: Bundle?) {
        // A missing extra yields null; the button then passes null to UserEngine, and onDestroy
        // sends nothing.
        loginByQrCodeReq = intent.getSerializableExtra("scanResult") as LoginByQrCodeReq?
        binding.login.setOnClickListener { UserEngine.getInstance().loginByQrCode(loginByQrCodeReq) }
    }

    override fun onStart() {
        super.onStart()
        XApp.self().eventController.addUIEventListener(EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_OK, this)
        XApp.self().eventController.addUIEventListener(EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_FAIL, this)
    }

    override fun onStop() {
        super.onStop()
        XApp.self().eventController.removeUIEvent(this, EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_OK, EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_FAIL)
    }

    override fun onDestroy() {
        if (loginByQrCodeReq != null && !isLoginSuccess) {
            loginByQrCodeReq!!.behavior = "cancel"
            UserEngine.getInstance().loginByQrCode(loginByQrCodeReq)
        }
        super.onDestroy()
    }

    override fun handleUIEvent(msg: Message) {
        when (msg.what) {
            EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_OK -> {
                isLoginSuccess = true
                finish()
            }
            EventConst.EVENT_LOGIN_BY_QR_CODE_LOGIN_FAIL -> {
                // Prefixing with "" turns a null payload into the text null.
                ToastUtil.toastMsg("" + msg.obj)
            }
        }
    }

    companion object {
        fun openActivity(context: Context, scanResult: LoginByQrCodeReq?) {
            val intent = Intent(context, ScanResultActivity::class.java)
            // The cast stores the request as a Serializable extra under the key that init reads
            // back.
            intent.putExtra("scanResult", scanResult as Serializable?)
            context.startActivity(intent)
        }
    }
}
