package im.whale.alivia.company.ui

import androidx.viewbinding.ViewBinding
import im.whale.isd.common.base.BFragment

/**
 * Base of the company fragments: the binding named by the type argument is inflated in
 * onCreateView, and initView()/initData() are the subclass's hooks (BFragment).
 */
abstract class BaseFragment<VB : ViewBinding> : BFragment<VB>()
