package im.whale.alivia.flutter

import android.os.Bundle
import im.whale.isd.common.utils.StatusBarTool

/**
 * Opaque Flutter page in its own activity (the Router's "fragment=false" target).
 */
open class MyFlutterActivity : BaseFlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAutoSetStatusBar()) {
            StatusBarTool.initStatusBarStyle(this, false)
        }
        addWatermarkAsNeeded()
    }
}
