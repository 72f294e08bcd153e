/*
 * Collects closeLoginEvent until cancelled, and each emission opens MainActivity and finishes the
 * login activity.
 */
package im.whale.alivia.login.ui

import android.content.Intent
import im.whale.alivia.main.MainActivity

internal suspend fun NewLoginActivity.collectCloseLoginEvent() {
    viewModel.closeLoginEvent.collect {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
