package im.whale.alivia.flutter

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.tellalor.flutter.whale_page_router.page.WhaleFlutterActivity
import im.whale.isd.common.DataCenter
import im.whale.isd.common.utils.StringUtils
import im.whale.isd.common.widget.WaterMarkDrawable
import io.flutter.embedding.android.TransparencyMode

/**
 * Flutter page in its own activity, on an engine of FlutterEngineManager that the activity owns
 * (WhaleFlutterActivity destroys it). Offers the status-bar switch and the watermark of the
 * fragment host.
 */
open class BaseFlutterActivity : WhaleFlutterActivity() {

    private var watermarkAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        mEngine = FlutterEngineManager.instance.createEngine(this)
        super.onCreate(savedInstanceState)
    }

    /** Opaque unless a subclass says otherwise (MyTransparentFlutterActivity). */
    override fun getTransparencyMode(): TransparencyMode {
        return TransparencyMode.opaque
    }

    protected open fun isAutoSetStatusBar(): Boolean {
        return true
    }

    /** The same watermark as MyFlutterFragmentActivity: first 5 characters of the name + last 4 of the phone. */
    protected fun addWatermarkAsNeeded() {
        if (watermarkAdded) return
        val loginInfo = DataCenter.getInstance().loginInfo ?: return
        val companyPreference = DataCenter.getInstance().companyPreference ?: return
        if (companyPreference.watermark != true) return
        var name = if (loginInfo.user_info == null) "" else loginInfo.user_info.real_name
        if (!StringUtils.isEmpty(name) && name.length > 5) name = name.substring(0, 5)
        val phone = loginInfo.user_info?.phone
        val tail = if (phone != null && phone.length >= 4) phone.substring(phone.length - 4) else ""
        if (StringUtils.isEmpty(name + tail)) return
        val view = TextView(this)
        view.background = WaterMarkDrawable(this, mutableListOf(name + tail))
        window.addContentView(
            view,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        watermarkAdded = true
    }
}
