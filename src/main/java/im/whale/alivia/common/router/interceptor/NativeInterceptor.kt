/*
 * Sends routes that are neither Flutter nor web pages to native activities. intercept claims those
 * routes, and handle then matches the route's urlHeadPart against known native paths. For a match,
 * it starts that activity and passes the route's query values as intent extras through the
 * toIntent extension. Only the idea-note detail path is matched, so any other route that intercept
 * claims opens nothing.
 */
package im.whale.alivia.common.router.interceptor

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.tellalor.flutter.whale_page_router.router.OpenInfo
import im.whale.alivia.common.router.IRouteInterceptor
import im.whale.alivia.idea.ui.IdeaNoteActivity
import io.flutter.Log
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * default url router
 *
 */
class NativeInterceptor : IRouteInterceptor {

    override fun intercept(openInfo: OpenInfo): Boolean {
        return !openInfo.isFlutter && !openInfo.isWeb
    }

    override fun handle(activity: WeakReference<Activity>?, openInfo: OpenInfo) {
        // When the activity has already been collected, the route is dropped without any feedback.
        val ref = activity?.get() ?: return
        Log.d("NativeInterceptor", "intercept: ${openInfo.url}")
        when (openInfo.urlHeadPart) {
            "whale://alivia/idea_note/detail" -> {
                ref.startActivity(openInfo.toIntent(ref, IdeaNoteActivity::class.java))
            }
        }
    }

    companion object {
        fun OpenInfo.toIntent(
            activity: Activity,
            target: Class<out Activity>,
        ): Intent {
            val intent = Intent(activity, target)
            allQuery.forEach {
                // Entries whose key is not a String are skipped.
                val key = it.key as? String ?: return@forEach
                // Primitive-typed branches come before Serializable, since String and boxed
                // numbers are also Serializable and would otherwise go in as serializable extras.
                // Values of any other type are silently left out of the intent.
                when (val value = it.value) {
                    is String -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                    is Parcelable -> intent.putExtra(key, value)
                }
            }
            return intent
        }
    }
}
