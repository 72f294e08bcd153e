/*
 * Retrofit interface with two POST calls, one for a token and one for an object URL, each sending
 * a body and reading a String reply.
 */
package im.whale.wos.api;

import im.whale.wos.http.WosGetTokenRequest;
import im.whale.wos.http.WosGetUrlRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WOSApi {

    @POST("/v2/token")
    Call<String> getWOSToken(@Body WosGetTokenRequest wosGetTokenRequest);

    @POST("/object")
    Call<String> getWOSUrl(@Body WosGetUrlRequest wosGetUrlRequest);
}
