/*
 * Runs the caller's block when the agreement dialog is accepted, then records protocol agreement
 * on the fragment's view model.
 */
package im.whale.alivia.login.ui

class AgreementAcceptCallback(private val block: () -> Unit, private val fragment: PhoneLoginFragment) : AgreementConfirmDialog.OnAcceptAgreementCallback{
    override fun onAccept() {
        block()
        fragment.viewModel.protocolAgree()
    }
}
