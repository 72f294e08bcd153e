/*
 * A flow collector that starts the login activity on every emission, ignoring the Unit value.
 */
package im.whale.alivia.login.ui

import kotlinx.coroutines.flow.FlowCollector

class StartLoginCollector(private val activity: NewLoginActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        NewLoginActivity.startLoginActivity(activity)
    }
}
