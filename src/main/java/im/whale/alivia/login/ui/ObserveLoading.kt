/*
 * Each loading event shows or dismisses the loading dialog, and events of other LoginData types do
 * nothing.
 */
package im.whale.alivia.login.ui

import im.whale.alivia.R
import im.whale.alivia.login.ui.mode.LoginData

suspend fun NewLoginActivity.observeLoading() {
    viewModel.showLoadingEvent.collect { data ->
        when (data) {
            is LoginData.ShowLoading -> {
                if (data.isShowLoading) {
                    val content = data.content
                    // With no content given, the dialog falls back to the R.string.logining text,
                    // so a caller only passes content to override it.
                    if (content == null) {
                        showLoadingDialog(getString(R.string.logining))
                    } else {
                        showLoadingDialog(content)
                    }
                } else {
                    dismissLoadingDialog()
                }
            }

            else -> {

            }
        }
    }
}
