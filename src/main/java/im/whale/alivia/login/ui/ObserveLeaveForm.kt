/*
 * Each leave form code opens a screen: "0" the leave form, "1" the queue.
 */
package im.whale.alivia.login.ui

import android.content.Intent

suspend fun NewLoginActivity.observeLeaveForm() {
    viewModel.leaveForm.collect {
        when (it) {
            "0" -> {
                startActivity(Intent(this, LoginLeaveFormActivity::class.java))
            }

            "1" -> {
                startActivity(Intent(this, LoginQueueActivity::class.java))
            }
        }
        // Any other code opens nothing but still finishes this activity.
        finish()
    }
}
