package im.whale.alivia.company.ui

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import im.whale.isd.common.base.BActivity

/**
 * Base of the company screens. VM names the screen's own view model, NoViewModel when it takes
 * its model elsewhere (the company screens share theirs through shareViewModels). The binding
 * named by VB, the second type argument, is inflated and set as the content view, then init()
 * runs; loading dialogs come from BActivity.
 */
abstract class BaseActivity<VM, VB : ViewBinding> : BActivity<VB>() {

    override fun initView(savedInstanceState: Bundle?) {
        initViewBinding(1)
        init(savedInstanceState)
    }
}
