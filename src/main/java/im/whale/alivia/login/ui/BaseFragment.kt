package im.whale.alivia.login.ui

import androidx.viewbinding.ViewBinding
import im.whale.isd.common.base.BFragment

/**
 * Base of the login screens (AppidFragment, ChangeFragment, InputFragment, PhoneLoginFragment and the
 * Hilt bases of the others): the common fragment with its view binding, initView and initData.
 */
abstract class BaseFragment<VB : ViewBinding> : BFragment<VB>()
