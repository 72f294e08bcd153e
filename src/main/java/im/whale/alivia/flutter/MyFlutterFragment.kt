package im.whale.alivia.flutter

import com.tellalor.flutter.whale_page_router.page.WhaleFlutterFragment

/**
 * The app's Flutter page in a fragment, on an engine of FlutterEngineManager. When its activity
 * finishes, the engine goes with it.
 */
class MyFlutterFragment : WhaleFlutterFragment() {

    override fun onDestroy() {
        val engineId = cachedEngineId
        val finishing = activity?.isFinishing ?: true
        super.onDestroy()
        if (finishing && engineId != null) FlutterEngineManager.instance.releaseEngine(engineId)
    }
}
