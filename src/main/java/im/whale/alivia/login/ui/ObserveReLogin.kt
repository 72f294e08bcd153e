/*
 * Opens the re-login screen each time the view model signals it.
 */
package im.whale.alivia.login.ui

suspend fun NewLoginActivity.observeReLogin() {
    viewModel.navigationToReLoginAction.collect {
        ReLoginActivity.openActivity(this)
    }
}
