/*
 * Feeds the view model's login-type flow into a LoginTypeCollector bound to this fragment,
 * suspending while it collects.
 */
package im.whale.alivia.login.ui

suspend fun PhoneLoginFragment.collectLoginType() {
    viewModel.loginType.collect(LoginTypeCollector(this))
}
