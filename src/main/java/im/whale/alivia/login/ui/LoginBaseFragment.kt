package im.whale.alivia.login.ui

import androidx.viewbinding.ViewBinding

/** Base of EmailLoginFragment; the same as the login screens' BaseFragment. */
abstract class LoginBaseFragment<VB : ViewBinding> : BaseFragment<VB>()
