/*
 * Catch handler for the mail-exists check that only clears the LoginViewModel loading flag and
 * ignores the throwable.
 */
package im.whale.alivia.login.ui.model

import im.whale.alivia.login.data.response.SignUpPhoneExistsResp
import kotlinx.coroutines.flow.FlowCollector

internal class RequestCheckMailExistsCatch(private val model: LoginViewModel) :
    suspend (FlowCollector<SignUpPhoneExistsResp>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<SignUpPhoneExistsResp>, e: Throwable
    ) {
        model.setLoadingEvent(false)
    }
}
