/*
 * Shows the screen reached after a successful application; the back button closing it is its only
 * behavior, with no setup or observers.
 */
package im.whale.alivia.login.ui

import android.os.Bundle
import im.whale.alivia.databinding.ActivityLoginQueueBinding
import im.whale.alivia.login.ui.model.NewLoginViewModel
import im.whale.isd.common.base.BaseVMActivity

class LoginQueueActivity : BaseVMActivity<NewLoginViewModel, ActivityLoginQueueBinding>() {

    override fun init(bundle: Bundle?) {
        initUI()
        initListener()
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    private fun initUI() {

    }

    override fun createObserver() {

    }

}
