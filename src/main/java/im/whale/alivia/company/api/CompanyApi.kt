/*
 * Declares Retrofit endpoints for listing and joining demo companies, joining by code, fetching
 * business type info and refreshing auth; every call returns the raw body as a String for callers
 * to parse.
 */
package im.whale.alivia.company.api

import im.whale.alivia.company.bean.req.JoinCompanyWithCodeReq
import im.whale.alivia.company.bean.req.JoinDemoCompanyReq
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CompanyApi {

    /**
     * The platform value travels as a URL query parameter.
     */
    @GET("/bapi/alivia/company/listDemoCompany")
    fun listDemoCompany(@Query("platform") platform: Int): Call<String>

    /**
     * 提交选择的推荐公司
     */
    @POST("/bapi/alivia/company/joinDemoCompany")
    fun joinDemoCompany(@Body req: JoinDemoCompanyReq): Call<String>

    @POST("/bapi/alivia/company/invite/user")
    fun joinCompanyWithCode(@Body req: JoinCompanyWithCodeReq): Call<String>

    /**
     * 经营类型信息
     */
    @GET("/bapi/alivia/business/info")
    fun getBusinessTypeInfo(): Call<String>

    @POST("/bapi/alivia/refresh-auth")
    fun refreshToDemoToken(): Call<String>
}
