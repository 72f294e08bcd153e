/*
 * Signs a fixed user into DataCenter and may store a company preference, then builds TestBActivity
 * and searches its window for a view drawn with WaterMarkDrawable. The preference is set before
 * the activity is built because the window is only inspected once setup is done. The watermark
 * helper quits the previous session before signing in again, so each call in a test starts from
 * signed-out state. The drawn strings are read through reflection on the drawable's labels field.
 */
package im.whale.isd.common.base

import android.view.ViewGroup
import android.view.View
import im.whale.isd.common.DataCenter
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.model.bean.CompanyPreference
import im.whale.isd.common.model.bean.LoginInfo
import im.whale.isd.common.test.CommonTestApp
import im.whale.isd.common.test.TestBActivity
import im.whale.isd.common.widget.WaterMarkDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/** A BActivity screen carries a watermark with the user's name (5 chars) and phone tail when the company asks for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WatermarkTest {

    private fun signIn() {
        // real_name Alexander and phone 13800001234 give the expected label Alexa1234: the name
        // cut to its first five characters, then the phone's last four digits.
        val raw = """{"errno":10000,"data":{"access_token":"t1","user_info":{"id":"u1","real_name":"Alexander",
            "phone":"13800001234","company":{"id":"c1","name":"Acme"},"role":{"id":3,"role_type":1}}}}"""
        DataCenter.getInstance().setLoginInfo(RestResponse.getData(raw, LoginInfo::class.java))
    }

    private fun watermark(pref: String?): WaterMarkDrawable? {
        DataCenter.getInstance().quitLogin()
        signIn()
        // A null preference string stores nothing, which covers the case of a company that never
        // answered.
        pref?.let { DataCenter.getInstance().setCompanyPreference(RestResponse.getData(it, CompanyPreference::class.java)) }
        val activity = Robolectric.buildActivity(TestBActivity::class.java).setup().get()
        return find(activity.window.decorView)
    }

    /** The watermark overlay: a view anywhere in the window whose background is a WaterMarkDrawable. */
    private fun find(view: View): WaterMarkDrawable? = view.background as? WaterMarkDrawable
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /**
     * The labels field is private, so it is made accessible and cast to a list of strings. If the
     * field is renamed or retyped, this getter throws and every assertion that uses it fails.
     */
    @Suppress("UNCHECKED_CAST")
    private val WaterMarkDrawable.texts: List<String>
        get() = WaterMarkDrawable::class.java.getDeclaredField("labels").apply { isAccessible = true }.get(this) as List<String>

    @Test
    fun watermarkWhenCompanyAsks() {
        // With watermark true there is exactly one label. With false, or with no preference at
        // all, no view in the window has a WaterMarkDrawable background.
        assertEquals(listOf("Alexa1234"), watermark("""{"errno":10000,"data":{"watermark":true}}""")!!.texts)
        assertNull(watermark("""{"errno":10000,"data":{"watermark":false}}"""))
        assertNull(watermark(null))
    }

    @Test
    fun watermarkWithoutRealName() {
        DataCenter.getInstance().quitLogin()
        // The same user without real_name: the label falls back to the phone's last four digits
        // alone, 1234.
        val raw = """{"errno":10000,"data":{"access_token":"t1","user_info":{"id":"u1",
            "phone":"13800001234","company":{"id":"c1","name":"Acme"},"role":{"id":3,"role_type":1}}}}"""
        DataCenter.getInstance().setLoginInfo(RestResponse.getData(raw, LoginInfo::class.java))
        DataCenter.getInstance().setCompanyPreference(RestResponse.getData("""{"errno":10000,"data":{"watermark":true}}""", CompanyPreference::class.java))
        val activity = Robolectric.buildActivity(TestBActivity::class.java).setup().get()
        assertEquals(listOf("1234"), find(activity.window.decorView)!!.texts)
    }
}
