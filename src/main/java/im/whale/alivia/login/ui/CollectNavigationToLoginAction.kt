/*
 * Collects navigationToLoginAction until cancelled, and each emission starts MainActivity and then
 * finishes the login activity.
 */
package im.whale.alivia.login.ui

import android.content.Intent
import im.whale.alivia.main.MainActivity

internal suspend fun NewLoginActivity.collectNavigationToLoginAction() {
    viewModel.navigationToLoginAction.collect {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
