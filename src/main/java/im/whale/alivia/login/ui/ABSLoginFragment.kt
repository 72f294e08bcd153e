package im.whale.alivia.login.ui

import androidx.viewbinding.ViewBinding

/** Base of SingUpFragment; the same as the login screens' BaseFragment. */
abstract class ABSLoginFragment<VB : ViewBinding> : BaseFragment<VB>()
