/*
 * Reacts to each Unit emitted by a flow by starting MainActivity from the given NewLoginActivity
 * and then finishing that activity.
 */
package im.whale.alivia.login.ui

import android.content.Intent
import im.whale.alivia.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

class CloseLoginEventCollector<T>(private val activity: NewLoginActivity) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
