/*
 * Shows a Flutter screen over a transparent background. It switches off the enter animation, and
 * the exit animation when closing with animated false, by passing 0, 0 to
 * overridePendingTransition.
 */
package im.whale.alivia.flutter

import android.os.Bundle
import im.whale.isd.common.utils.StatusBarTool
import io.flutter.embedding.android.TransparencyMode

open class MyTransparentFlutterActivity : BaseFlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        if (isAutoSetStatusBar()) {
            StatusBarTool.initStatusBarStyle(this, false)
        }
        addWatermarkAsNeeded()
    }

    override fun close(animated: Boolean) {
        super.close(animated)
        if (!animated) {
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Transparent mode lets the activity underneath show wherever Flutter draws nothing.
     */
    override fun getTransparencyMode(): TransparencyMode {
        return TransparencyMode.transparent
    }


}
