/*
 * Declares the HTTP calls of the mine module as Retrofit methods, each giving back an unexecuted
 * Call that the caller runs. Every path begins with '/', so Retrofit resolves it from the host
 * root of the base URL and drops any path segment the base URL has.
 */
package im.whale.alivia.mine.http;

import im.whale.alivia.mine.http.request.LoginByQrCodeReq;
import im.whale.alivia.mine.http.request.ShopSearchRequest;
import im.whale.alivia.mine.http.responce.FeedbackReq;
import im.whale.alivia.mine.http.responce.SwitchCompanyReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of UserEngine. Every call returns the raw body as a String; UserEngine parses
 * it per business id.
 */
public interface UserApi {

    @GET("/bapi/alivia/company/list")
    Call<String> getAllCompany();

    /**
     * The converter set on the Retrofit instance serializes the request object.
     */
    @POST("/bapi/alivia/shop/search")
    Call<String> searchShopList(@Body ShopSearchRequest req);

    @GET("/bapi/alivia/company/preference")
    Call<String> getCompanyPreference();

    @POST("/bapi/alivia/company/switch")
    Call<String> switchCompany(@Body SwitchCompanyReq req);

    @POST("/bapi/alivia/feedback")
    Call<String> feedback(@Body FeedbackReq req);

    @POST("/bapi/alivia/qrcode/login")
    Call<String> loginByQrCode(@Body LoginByQrCodeReq req);
}
