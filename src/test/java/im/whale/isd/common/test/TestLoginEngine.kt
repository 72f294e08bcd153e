/*
 * Builds a Retrofit interface through BEngine's create and enqueues its calls with business id 1
 * for login and 2 for the missing path. Each successful HTTP answer is parsed into LoginInfo.
 * Unsuccessful answers record their HTTP code in failedWith before BEngine's own handling runs.
 * Tests poll reply and failedWith to learn that a call has finished.
 */
package im.whale.isd.common.test

import im.whale.isd.common.DataCenter
import im.whale.isd.common.http.BEngine
import im.whale.isd.common.http.RestResponse
import im.whale.isd.common.model.bean.LoginInfo
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * A business engine on BEngine for the tests, doing what LoginEngine does with the ZONE
 * sign-in: the reply is parsed into LoginInfo and stored in DataCenter.
 */
class TestLoginEngine : BEngine() {
    interface Api {
        @POST("/bapi/alivia/login")
        fun login(@Body body: Map<String, String>): Call<String>

        @POST("/no-such-call")
        fun missing(@Body body: Map<String, String>): Call<String>
    }

    /**
     * Marked volatile because the callbacks may write these fields from a thread other than the
     * test that polls them.
     */
    @Volatile var reply: LoginInfo? = null
    @Volatile var failedWith: Int? = null

    fun login(user: String, password: String) =
        enqueue(create(Api::class.java).login(mapOf("username" to user, "password" to password)), 1)

    fun callMissing() = enqueue(create(Api::class.java).missing(emptyMap()), 2)

    override fun onHttpSuccessResponse(content: RestResponse, httpCode: Int, uniqueId: Long, businessId: Int,
                                       requestVar: Any?, cacheKey: String?, response: Response<String>?) {
        val info = RestResponse.getData(content.rawString, LoginInfo::class.java)!!
        // Only a successful reply becomes the session. A refused one is still kept in reply, so a
        // waiting test sees the call finish.
        if (info.isSuccess) DataCenter.getInstance().setLoginInfo(info)
        reply = info
    }

    override fun onHttpUnSuccessResponse(content: String?, httpCode: Int, uniqueId: Long, businessId: Int,
                                         requestVar: Any?, cacheKey: String?): Boolean {
        failedWith = httpCode
        // The base result is returned unchanged, so recording the code does not change how BEngine
        // treats the failure.
        return super.onHttpUnSuccessResponse(content, httpCode, uniqueId, businessId, requestVar, cacheKey)
    }
}
