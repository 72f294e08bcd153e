package im.whale.alivia.flutter

import android.app.Application
import android.content.Context
import com.tellalor.flutter.whale_alivia_network.AliviaNetworkPlugin
import com.tellalor.flutter.whale_base_kit.BaseKitPluginRegister
import com.tellalor.flutter.whale_page_router.PagePluginRegister
import im.whale.alivia.flutter.channel.FlutterChannelManager
import im.whale.alivia.flutter.plugin.FlutterPluginSetup
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * Sets the native side of the Flutter plug-ins up once, and makes the engines: each gets the base kit,
 * the page plug-in, the alivia network plug-in and the channel manager. Fragment engines are cached by id.
 */
class FlutterEngineManager private constructor() {

    companion object {
        @JvmField
        val instance = FlutterEngineManager()

        @JvmStatic
        fun getInstance(): FlutterEngineManager = instance
    }

    private var application: Application? = null

    /** Installs the bridges' delegates and channels (FlutterPluginSetup) once per Application (one a process). */
    @Synchronized
    fun setupEngineGroup(context: Context) {
        if (application === context.applicationContext) return
        val app = context.applicationContext as Application
        FlutterPluginSetup.setup(app)
        application = app
    }

    fun createEngine(context: Context): FlutterEngine {
        setupEngineGroup(context)
        val engine = FlutterEngine(context.applicationContext)
        BaseKitPluginRegister.registerWith(engine)
        PagePluginRegister.registerWith(engine)
        if (!engine.plugins.has(AliviaNetworkPlugin::class.java)) engine.plugins.add(AliviaNetworkPlugin())
        if (!engine.plugins.has(FlutterChannelManager::class.java)) engine.plugins.add(FlutterChannelManager())
        return engine
    }

    /** A fragment on the engine cached under id (made when absent); the caller sets its openInfo. */
    fun createFlutterFragment(id: String, context: Context): MyFlutterFragment {
        val cache = FlutterEngineCache.getInstance()
        if (cache.get(id) == null) cache.put(id, createEngine(context))
        return FlutterFragment.CachedEngineFragmentBuilder(MyFlutterFragment::class.java, id).build()
    }

    /** Destroys the engine cached under id, detaching its plug-ins. */
    fun releaseEngine(id: String) {
        val cache = FlutterEngineCache.getInstance()
        val engine = cache.get(id) ?: return
        cache.remove(id)
        engine.destroy()
    }
}
