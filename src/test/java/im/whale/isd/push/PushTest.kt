/*
 * Sends the push SDK's broadcasts to the app package and checks what a PushListener registered on
 * the PushManager singleton hears, in order. Each broadcast carries the same title, body and
 * custom JSON, and only the id and action type change. Idling the main looper delivers the queued
 * broadcasts, so PushReceiver runs before the list is checked. The listener is removed in finally,
 * because the singleton outlives this test.
 */
package im.whale.isd.push

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushBaseReceiver
import im.whale.isd.common.test.CommonTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** Push broadcasts reach the app's PushReceiver, which hands them to PushManager's listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PushTest {

    @Test
    fun receiverCallbacksReachListeners() {
        val app = RuntimeEnvironment.getApplication()
        val heard = mutableListOf<String>()
        // Registration failures and addTag record nothing, so they cannot appear in the expected
        // list.
        val listener = object : PushListener {
            override fun onRegisterSuccess(token: String) { heard += "registered $token" }
            override fun onRegisterFailed(code: Int, msg: String) {}
            override fun onNotifyMessage(m: PushMessage) { heard += "shown ${m.title} ${m.id}" }
            override fun onClickNotify(m: PushMessage) { heard += "clicked ${m.customContent.url}" }
            override fun onCleanNotify(m: PushMessage) { heard += "cleared ${m.id}" }
            override fun onTextMessage(m: PushMessage) { heard += "text ${m.content} ${m.customContent.msg_type}" }
            override fun addTag(tag: String) {}
        }
        // The expected list opens with a registration report for the current token, ahead of any
        // push.
        PushManager.getInstance().addPushListener(listener)
        try {
            // The action type is sent as a Long, and it defaults to the clicked type.
            fun push(action: String, id: Long, actionType: Int = NotificationAction.clicked.type) = app.sendBroadcast(
                Intent(action).setPackage(app.packageName).putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Title")
                    .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "Body").putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, id)
                    .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, actionType.toLong())
                    .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, """{"url":"whale://alivia/note","msg_type":"2"}"""))
            // This yields "text Body 2". The 2 is msg_type from the custom JSON, not the message
            // id.
            push(XGPushBaseReceiver.ACTION_TEXT_MESSAGE, 1)
            push(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED, 2)
            push(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED, 3)
            // A clicked broadcast whose action type is delete is reported as cleared, giving
            // "cleared 4" rather than a click.
            push(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED, 4, NotificationAction.delete.type)
            // Robolectric queues sendBroadcast deliveries on the main looper, and only idling runs
            // the receiver.
            shadowOf(Looper.getMainLooper()).idle()

            val token = PushManager.getInstance().getToken(app)
            assertEquals(listOf("registered $token", "text Body 2", "shown Title 2", "clicked whale://alivia/note", "cleared 4"), heard)
            // Asking again returns the same token.
            assertEquals(token, PushManager.getInstance().getToken(app))
        } finally {
            PushManager.getInstance().removePushListener(listener)
        }
    }
}
