/*
 * Each reset-error event clears the input, then resets the error tips.
 */
package im.whale.alivia.login.ui

suspend fun PhoneLoginFragment.collectResetErrorEvent() {
    viewModel.resetErrorEvent.collect {
        clearInput()
        resetErrorTips()
    }
}
