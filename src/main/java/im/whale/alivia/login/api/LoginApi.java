/*
 * Declares the login module's HTTP endpoints for Retrofit, which turns each annotated method into
 * a Call that the caller then executes or enqueues. Every method returns Call<String>, so the raw
 * response body comes back as text and parsing is left to whoever consumes it. All paths begin
 * with a slash, which Retrofit resolves from the host root, discarding any path segment in the
 * base URL.
 */
package im.whale.alivia.login.api;

import im.whale.alivia.login.entitys.req.CheckPhoneReq;
import im.whale.alivia.login.entitys.req.LoginReq;
import im.whale.alivia.login.entitys.req.LogoutReq;
import im.whale.alivia.login.entitys.req.RegisterPushReq;
import im.whale.alivia.login.entitys.req.RegisterReq;
import im.whale.alivia.login.entitys.req.ResetPswReq;
import im.whale.alivia.login.entitys.req.ResetPswReq2;
import im.whale.alivia.login.entitys.req.SendPhoneReq;
import im.whale.alivia.login.entitys.req.SendPhoneReq2;
import im.whale.alivia.login.entitys.req.UserListRequest;
import im.whale.alivia.login.entitys.req.ZoneReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("/user/send-phone-code")
    Call<String> sendPhoneCode(@Body SendPhoneReq req);

    /**
     * Same action as sendPhoneCode under the /alivia prefix, but with its own request type.
     */
    @POST("/alivia/send-phone-code")
    Call<String> sendPhoneCode2(@Body SendPhoneReq2 req);

    /**
     * Reuses the send request type as its body, whereas checkPhoneCode2 takes a dedicated
     * CheckPhoneReq.
     */
    @POST("/user/check-phone-code")
    Call<String> checkPhoneCode(@Body SendPhoneReq req);

    @POST("/alivia/check-phone-code")
    Call<String> checkPhoneCode2(@Body CheckPhoneReq req);

    @POST("/user/register")
    Call<String> register(@Body RegisterReq req);

    @POST("/alivia/register")
    Call<String> register2(@Body RegisterReq req);

    @POST("/user/reset-password")
    Call<String> resetPassword(@Body ResetPswReq req);

    @POST("/alivia/reset-password")
    Call<String> resetPassword2(@Body ResetPswReq2 req);

    @POST("/user/getUserZone")
    Call<String> queryZone(@Body ZoneReq req);

    @GET("/bapi/alivia/device/abilities")
    Call<String> getAbilities();

    @GET("/bapi/alivia/user/agreements")
    Call<String> getAgreements();

    @POST("/bapi/alivia/login")
    Call<String> login(@Body LoginReq req);

    @POST("/bapi/alivia/user/list")
    Call<String> getUserList(@Body UserListRequest req);

    @POST("/bapi/alivia/message/register-cid")
    Call<String> registerPush(@Body RegisterPushReq req);

    /**
     * Unlike every other method here, the token travels as an explicit header argument; a null
     * token makes Retrofit omit that header.
     */
    @POST("/bapi/alivia/message/unregister-cid")
    Call<String> unregisterPush(@Header("token") String token, @Body RegisterPushReq req);

    @POST("/bapi/alivia/refresh-auth")
    Call<String> refreshLogin();

    @POST("/bapi/alivia/logout")
    Call<String> logout(@Body LogoutReq req);

}
