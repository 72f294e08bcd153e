/*
 * Catch handler for the set-password flow that clears the loading flag and then queues a failure
 * toast, whatever the throwable.
 */
package im.whale.alivia.login.ui.model

import com.google.gson.JsonObject
import im.whale.alivia.R
import kotlinx.coroutines.flow.FlowCollector

internal class SetUserPasswordCatch(private val model: LoginViewModel) :
    suspend (FlowCollector<JsonObject>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JsonObject>, e: Throwable) {
        model.setLoadingEvent(false)
        model._showToast.trySend(
            model.context.getString(R.string.login_set_user_password_failed)
        )
    }
}
