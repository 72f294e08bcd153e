/*
 * Lets the user phone or email the contact shown on screen. Tapping the mobile row checks the
 * CALL_PHONE permission and dials at once if it is held. If it is not held, the app either
 * launches the permission request, whose callback dials only when every entry is granted, or calls
 * PermissionsUtil.goToSetting and shows a toast when a rationale is due. Tapping the email row or
 * the address text opens a chooser for an ACTION_SEND intent addressed to the displayed email.
 */
package im.whale.alivia.mine.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

import com.tellalor.base.utils.ToastUtil

import im.whale.alivia.R
import im.whale.alivia.databinding.ActivityMineContactUsBinding
import im.whale.alivia.mine.viewmodel.MineViewModel
import im.whale.isd.common.base.BaseVMActivity
import im.whale.isd.common.utils.PermissionsUtil

class MineContactUsActivity : BaseVMActivity<MineViewModel, ActivityMineContactUsBinding>() {

    override fun init(savedInstanceState: Bundle?) {
        initUI()
        initListener()
    }

    override fun createObserver() {

    }

    private fun initUI() {

    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.llMobile.setOnClickListener {
            requestCallPhonePermissions()
        }

        binding.llEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            // The address is read from tvEmail at click time. Intent.setType below clears the data
            // set here, so the recipient reaches the target app through EXTRA_EMAIL.
            intent.data = Uri.parse("mailto:${binding.tvEmail.text}")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(binding.tvEmail.text.toString()))
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            intent.type = "text/plain"

            startActivity(Intent.createChooser(intent, ""))
        }

        // Builds the same intent as the row listener, so tapping the address text behaves like
        // tapping the row.
        binding.tvEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.data = Uri.parse("mailto:${binding.tvEmail.text}")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(binding.tvEmail.text.toString()))
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            intent.type = "text/plain"

            startActivity(Intent.createChooser(intent, ""))
        }
    }

    /**
     * Uses ACTION_CALL with the number currently shown in tvMobile. It is reached only after
     * CALL_PHONE has been found or reported granted.
     */
    private fun callPhone() {
        val intent = Intent(
            Intent.ACTION_CALL,
            Uri.parse("tel:${binding.tvMobile.text}")
        )
        startActivity(intent)
    }

    /**
     * 申请拨打电话权限
     */
    private fun requestCallPhonePermissions() {
        val needPermission = arrayOf(Manifest.permission.CALL_PHONE)
        if (!PermissionsUtil.hasPermissions(this, *needPermission)) {
            // The rationale check is false both before the first request and after a denial the
            // system will no longer prompt for. Here a false result launches the request and a
            // true result goes to settings.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                requestMultiplePermissions.launch(needPermission)
            } else {
                PermissionsUtil.goToSetting(this)
                ToastUtil.toastMsg(getString(R.string.permission_call_phone))
            }
        } else {
            callPhone()
        }
    }


    /**
     * Registered in a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            var allPermissionsGranted = result.isNotEmpty()
            // Any single denial blocks the call, and so does an empty result map.
            for (item in result.entries) {
                if (!item.value) {
                    allPermissionsGranted = false
                }
            }
            if (allPermissionsGranted) {
                callPhone()
            } else {
                ToastUtil.toastMsg(getString(R.string.permission_call_phone))
            }
        }
}
