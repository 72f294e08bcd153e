/*
 * Feeds the view model's protocol-agree flow into a ProtocolAgreeCollector, suspending while it
 * collects.
 */
package im.whale.alivia.login.ui

suspend fun PhoneLoginFragment.collectProtocolAgree() {
    viewModel.protocolAgree.collect(ProtocolAgreeCollector(this))
}
