/*
 * On each successful set-password response, clears the loading flag and creates a token from
 * DataCenter's stored token, ignoring the JSON body.
 */
package im.whale.alivia.login.ui.model

import com.google.gson.JsonObject
import im.whale.isd.common.DataCenter
import kotlinx.coroutines.flow.FlowCollector

class SetUserPasswordCollector<T>(private val model: LoginViewModel) :
    FlowCollector<JsonObject> {
    override suspend fun emit(value: JsonObject) {
        model.setLoadingEvent(false)
        model.createTokenByAcToken(DataCenter.getInstance().getToken())
    }
}
