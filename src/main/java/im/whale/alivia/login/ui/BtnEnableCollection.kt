/*
 * Feeds the view model's button-enable flow into a BtnEnableCollector bound to this fragment.
 */
package im.whale.alivia.login.ui

/**
 * This suspends while collecting, so it needs its own coroutine.
 */
suspend fun PhoneLoginFragment.collectBtnEnable() {
    viewModel.btnEnable.collect(BtnEnableCollector(this))
}
