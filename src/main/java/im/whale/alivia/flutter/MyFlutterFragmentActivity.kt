/*
 * Hosts a Flutter fragment in an activity and hands it the launching intent's "openInfo" parcel,
 * with the fragment built by FlutterEngineManager under a random id. On create it styles the
 * status bar unless a subclass opts out. It also overlays a full-screen watermark built from the
 * logged-in user's name and phone, and registers the photo selector launcher, which onDestroy
 * releases. getResources wraps the base resources in a ResourcesProxy with an I18NPatch when the
 * config flag allows, building it once and reusing it.
 */
package im.whale.alivia.flutter

import android.content.res.Resources
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.tellalor.flutter.whale_page_router.router.OpenInfo
import im.whale.alivia.common.widget.photo.PhotoSelector
import im.whale.isd.common.DataCenter
import im.whale.isd.common.config.WIConfigCenter
import im.whale.isd.common.resource.I18NPatch
import im.whale.isd.common.resource.ResourcesProxy
import im.whale.isd.common.utils.StatusBarTool
import im.whale.isd.common.utils.StringUtils
import im.whale.isd.common.widget.WaterMarkDrawable
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterFragmentActivity
import java.util.UUID

open class MyFlutterFragmentActivity : FlutterFragmentActivity() {

    companion object {
        private const val TAG = "MyFlutterFragmentActivity"
        /**
         * The name keeps at most its first 5 characters. The phone keeps only its last 4
         * characters and is left out entirely when it has fewer than 4.
         */
        private const val WATERMARK_MAX_NAME_LENGTH = 5
        private const val WATERMARK_MAX_PHONE_LENGTH = 4
    }

    private var openInfo: OpenInfo? = null
    /**
     * Set only after the overlay view is actually added, so a repeated call does not stack a
     * second watermark.
     */
    private var watermarkAdded = false

    /**
     * Read once, on the first getResources call, and defaults to true when the config has no value
     * for the key.
     */
    private val useLangPackage: Boolean by lazy {
        WIConfigCenter.getBoolean("is_use_lang_package", true)
    }
    /**
     * Created on the first getResources call while the flag is on, then returned on every later
     * call.
     */
    private var resourcesProxy: ResourcesProxy? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isAutoSetStatusBar()) {
            StatusBarTool.initStatusBarStyle(this, false)
        }
        addWatermarkAsNeeded()
        // Registered here and released in onDestroy before super, so the launcher lives exactly as
        // long as this activity.
        PhotoSelector.getInstance().createLauncher(this)
    }

    override fun onDestroy() {
        PhotoSelector.getInstance().releaseLauncher(this)
        super.onDestroy()
    }

    override fun createFlutterFragment(): FlutterFragment {
        // Each call makes a fresh random id, so no two fragments share one.
        val id = UUID.randomUUID().toString()
        val fragment =
            FlutterEngineManager.getInstance().createFlutterFragment(id, this)
        // Null when the intent carries no such extra; the fragment then receives null.
        openInfo = intent.getParcelableExtra("openInfo")
        fragment.openInfo = openInfo
        return fragment
    }

    /**
     * Subclasses return false to skip the status bar styling in onCreate.
     */
    protected open fun isAutoSetStatusBar(): Boolean {
        return true
    }

    private fun addWatermarkAsNeeded() {
        if (watermarkAdded) {
            return
        }
        val loginInfo = DataCenter.getInstance().loginInfo
        val companyPreference = DataCenter.getInstance().companyPreference
        // Without login info or company preferences no watermark is drawn and the flag stays
        // false.
        if (loginInfo == null || companyPreference == null) {
            return
        }

        if (companyPreference.watermark == true) {
            //prepare name
            var name =
                if (loginInfo.user_info == null) "" else loginInfo.user_info.real_name

            // For example, "Alexandra" becomes "Alexa", while a 3-letter name is kept as is.
            if (!StringUtils.isEmpty(name) && name.length > WATERMARK_MAX_NAME_LENGTH) {
                name = name.substring(0, WATERMARK_MAX_NAME_LENGTH)
            }
            //prepare phone
            var phone = ""
            // For example, "13800001234" gives "1234", while "123" fails the length test and
            // leaves the phone empty.
            if (loginInfo.user_info != null
                && !StringUtils.isEmpty(loginInfo.user_info.phone)
                && loginInfo.user_info.phone.length >= WATERMARK_MAX_PHONE_LENGTH
            ) {
                phone = loginInfo.user_info.phone.substring(
                    loginInfo.user_info.phone.length - WATERMARK_MAX_PHONE_LENGTH,
                    loginInfo.user_info.phone.length
                )
            }
            // When both parts are empty no view is added and watermarkAdded stays false.
            if (!StringUtils.isEmpty(name + phone)) {
                val view = TextView(this)
                val watermark: MutableList<String> = ArrayList<String>()
                watermark.add(name + phone)
                view.background = WaterMarkDrawable(this, watermark)
                // The TextView fills the window on top of the existing content, and the watermark
                // is drawn as its background.
                window.addContentView(
                    view,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                watermarkAdded = true
            }
        }
    }

    override fun getResources(): Resources {
        if (useLangPackage) {
            if (resourcesProxy == null) {
                val resources = super.getResources()
                // If super returns null the proxy is not built, and the next call tries again.
                if (resources != null) {
                    resourcesProxy = ResourcesProxy(I18NPatch(baseContext), resources)
                }
            }
            return resourcesProxy ?: super.getResources()
        } else {
            return super.getResources()
        }
    }
}
