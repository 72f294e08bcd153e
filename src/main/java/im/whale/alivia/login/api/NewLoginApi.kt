/*
 * Declares the Retrofit endpoints for sign-up, login, passwords, company setup, region lookup and
 * AI applications. Two calling styles coexist. Suspend functions return a Response, mostly
 * wrapping BapiResponse for typed parsing. Plain functions return Call<String>, and the caller
 * must execute the call and parse the raw body itself. Several paths appear once in each style, so
 * a change to one of those paths must be made in both. Relative paths resolve against the base URL
 * that Retrofit is built with, while the area lookups use absolute URLs.
 */
package im.whale.alivia.login.api

import com.google.gson.JsonObject
import im.whale.alivia.company.bean.rsp.CompanyAreaItem
import im.whale.alivia.company.bean.rsp.CompanyAreaResp
import im.whale.alivia.company.bean.rsp.CompanyCountry
import im.whale.alivia.company.bean.rsp.CompanyNameCheckResp
import im.whale.alivia.company.bean.rsp.CreateUserAndCompanyResp
import im.whale.alivia.login.data.NewLoginRequest
import im.whale.alivia.login.data.response.SignUpPhoneExistsResp
import im.whale.alivia.login.entitys.req.ApplyAIRequest
import im.whale.alivia.login.entitys.req.NewCustomerSwitch
import im.whale.alivia.login.entitys.req.ZoneReq
import im.whale.alivia.login.entitys.rsp.AIApplyStatus
import im.whale.alivia.login.entitys.rsp.GetPositionResponse
import im.whale.isd.common.entity.NODATA
import im.whale.isd.common.http.BapiResponse
import im.whale.isd.common.http.BaseApi
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 注册登录等新接口
 */
interface NewLoginApi : BaseApi {

    /**
     * An absolute URL overrides the base URL. The Response, its list and each country entry are
     * all declared nullable.
     */
    @GET("https://area-data.example/area-select/country.json")
    suspend fun getCountry(): Response<List<CompanyCountry?>?>?

    @GET("https://area-data.example/area-select/{code}.json")
    suspend fun getAreaByCountryCode(@Path("code") code: String): Response<List<CompanyAreaResp>>

    /**
     * The province and city lists are fetched as whole files and have the same nullable shape as
     * the country list.
     */
    @GET("https://area-data.example/area-select/provinces_en.json")
    suspend fun getChineseProvincesResp(): Response<List<CompanyAreaItem?>?>?

    @GET("https://area-data.example/area-select/cities_en.json")
    suspend fun getCitiesResp(): Response<List<CompanyAreaItem?>?>?

    @POST("/user/create-user-and-invite")
    suspend fun createUserAndInviteResp(@Body req: NewLoginRequest.CreateUserAndInviteReq): Response<BapiResponse<CreateUserAndCompanyResp>>

    /**
     * This uses the same endpoint as checkPhoneExistResp below, but returns the raw body as a
     * string for the caller to parse.
     */
    @GET("/user/check-phone-exist")
    fun checkPhoneExist(@Query("phone") phone: String): Call<String>

    /**
     * Shares its path with createUserAndCompanyResp; the two differ only in calling style and
     * response parsing.
     */
    @POST("/user/create-user-company")
    fun createUserAndCompany(@Body req: NewLoginRequest.CreateUserAndCompanyReq): Call<String>

    @POST("/user/create-user-company")
    suspend fun createUserAndCompanyResp(@Body req: NewLoginRequest.CreateUserAndCompanyReq): Response<BapiResponse<CreateUserAndCompanyResp>>

    @GET("/user/check-phone-exist")
    suspend fun checkPhoneExistResp(@Query("phone") phone: String): Response<BapiResponse<SignUpPhoneExistsResp>>

    /**
     * The mail check reuses SignUpPhoneExistsResp, so the phone and mail checks parse the same
     * response shape.
     */
    @GET("/user/check-mail-exist")
    suspend fun checkEmailExistResp(@Query("mail") mail: String): Response<BapiResponse<SignUpPhoneExistsResp>>

    @POST("/user/send-mail-code")
    fun sendMailCode(@Body newLoginRequest: NewLoginRequest.SendMailCodeReq): Call<String>

    @POST("/user/check-mail-code")
    fun checkMailCode(@Body req: NewLoginRequest.CheckVCodeReq): Call<String>

    @POST("/user/mail-register")
    fun mailRegister(@Body req: NewLoginRequest.EmailSignUpReq): Call<String>

    @POST("/user/mail-login")
    fun mailLogin(@Body req: NewLoginRequest.MailLoginReq): Call<String>

    @POST("/user/mail-quicklogin")
    fun mailQuickLogin(@Body req: NewLoginRequest.EmailLoginReq): Call<String>

    @POST("/user/phone-login")
    fun phoneLogin(@Body req: NewLoginRequest.PhoneLoginReq): Call<String>

    @POST("/user/quicklogin")
    fun quickLogin(@Body req: NewLoginRequest.VCodeLoginReq): Call<String>

    @POST("/user/set-password-by-mail")
    fun setPasswordByMail(@Body req: NewLoginRequest.SetPswByMailReq): Call<String>

    @POST("/user/reset-password-by-mail")
    fun resetPasswordByMail(@Body req: NewLoginRequest.FindPswByMailReq): Call<String>

    @POST("/user/set-real-name")
    fun setRealName(@Body req: NewLoginRequest.SetRealNameReq): Call<String>

    /**
     * Posts a SetRealNameReq to the same path as setRealName, but as a suspend call with a
     * JsonObject payload.
     */
    @POST("/user/set-real-name")
    suspend fun setUserPassword(@Body req: NewLoginRequest.SetRealNameReq): Response<BapiResponse<JsonObject>>

    @POST("/bapi/alivia/create-token-by-ac-token")
    fun createTokenByAcToken(@Body req: NewLoginRequest.CreateTokenByAcTokenReq): Call<String>

    /**
     * Sends a POST with no body and no parameters.
     */
    @POST("/bapi/alivia/refresh-token")
    fun refreshToken(): Call<String>

    @POST("/user/bind")
    fun bindPhoneAndUserId(@Body req: NewLoginRequest.BindOpenIdReq): Call<String>

    /**
     * Each third-party login passes company_id and the authorization code as query parameters on a
     * GET.
     */
    @GET("/user/wx/mobile/login")
    fun wechatLogin(
        @Query("company_id") companyId: String,
        @Query("code") code: String
    ): Call<String>

    /**
     * isAndroid is sent as the is_android query value, which Retrofit writes as true or false.
     */
    @GET("/user/dingding/selfapp/mobile/login")
    fun dingdingLogin(
        @Query("company_id") companyId: String,
        @Query("code") code: String,
        @Query("is_android") isAndroid: Boolean
    ): Call<String>

    @GET("/user/feishu/selfapp/mobile/login")
    fun feishuLogin(
        @Query("company_id") companyId: String,
        @Query("code") code: String
    ): Call<String>

    @GET("/user/qiwei/selfapp/mobile/login")
    fun workWechatLogin(
        @Query("company_id") companyId: String,
        @Query("code") code: String
    ): Call<String>

    @GET("/config/business/info")
    fun getBusinessInfo(): Call<String>

    /**
     * 获取国家和区号
     */
    @POST("/config/get-ccc-list")
    fun getCountryList(): Call<String>

    @POST("/bapi/athena/switch")
    fun newCustomerSwitch(@Body newCustomerSwitch: NewCustomerSwitch?): Call<String>

    /**
     * This Call variant accepts a nullable name, unlike checkCompanyNameResp, which requires one.
     */
    @GET("/company/name")
    fun checkCompanyName(@Query("name") name: String?): Call<String>

    @GET("/company/name")
    suspend fun checkCompanyNameResp(@Query("name") name: String): Response<BapiResponse<CompanyNameCheckResp>>

    /**
     * 获取行业职位信息
     */
    @POST("/agi/apply/industry")
    suspend fun getPosition(): Response<BapiResponse<GetPositionResponse>>

    /**
     * 提交AI申请
     */
    @POST("/agi/apply")
    suspend fun applyAI(@Body request: ApplyAIRequest): Response<BapiResponse<NODATA>>

    /**
     * 获取AI申请状态
     */
    @POST("/agi/apply/status")
    suspend fun getAIApplyStatus(): Response<BapiResponse<AIApplyStatus>>

    /**
     * Call<String> counterparts of the three suspend AI endpoints above, using the same paths
     * without typed parsing.
     */
    @POST("/agi/apply")
    fun newApplyAI(@Body request: ApplyAIRequest): Call<String>

    @POST("/agi/apply/status")
    fun newGetAIApplyStatus(): Call<String>

    @POST("/agi/apply/industry")
    fun newGetPosition(): Call<String>

    /**
     * slug fills the path segment, and type is added as an integer query parameter.
     */
    @GET("/company/{slug}")
    fun getAppIdBySlug(@Path("slug") slug: String, @Query("type") type: Int): Call<String>

    /**
     * 获取语言列表
     */
    @POST("/config/get-lang-list")
    fun getLangList(): Call<String>

    /**
     * 查询用户所在国家
     */
    @POST("/user/getUserZone")
    fun queryZone(@Body zoneReq: ZoneReq?): Call<String>



}
