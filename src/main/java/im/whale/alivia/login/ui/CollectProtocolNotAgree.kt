package im.whale.alivia.login.ui

/**
 * Suspends while collecting, like the other collect functions here.
 */
suspend fun PhoneLoginFragment.collectProtocolNotAgree() {
    // Events are consumed without any reaction.
    viewModel.protocolNotAgree.collect {
    }
}
