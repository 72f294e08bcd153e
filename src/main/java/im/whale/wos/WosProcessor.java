/*
 * Subclasses must call initRetrofit with their WOS server URL before any token or URL request,
 * since those use wosApi directly. An upload first asks for a token, which comes from the cache
 * while it is valid or is fetched and then cached by readToken, and readToken also raises
 * retryInit for the subclass. After the file is put, the object's URL is requested with a
 * description of the file and its store entry. Each request has an async form that reports through
 * a callback and a blocking form that returns null on failure, and every reply is logged through
 * WLogger with its path.
 */
package im.whale.wos;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tellalor.base.utils.SpUtils;
import com.tellalor.framework.model.ModelUtils;

import im.whale.wos.api.WOSApi;
import im.whale.wos.http.BodyInterceptor;
import im.whale.wos.http.RestResponse;
import im.whale.wos.http.WosGetTokenRequest;
import im.whale.wos.http.WosGetUrlRequest;
import im.whale.wos.http.WosToken;
import im.whale.wos.http.WosUrl;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of the store processors (OSS, COS, BOS, AWS, OBS). It talks to the WOS server through WOSApi,
 * every request signed by BodyInterceptor: the upload token (POST /v2/token), kept per company in
 * SpUtils under WOSConfig.getWOSTokenKey(companyId) until it expires, and the URL of an uploaded
 * object (POST /object). The store entry used is the second one when transcoding and it exists,
 * else the first, as in the subclasses.
 */
public abstract class WosProcessor {
    private static final String PATH_TOKEN = "/v2/token";
    private static final String PATH_OBJECT = "/object";
    /** A cached token is renewed this long before it expires. */
    private static final long TOKEN_MARGIN_MS = 60 * 1000;

    protected String companyId;
    /**
     * Chooses the second store entry of the token when there is one; see store.
     */
    protected boolean isTransCode;
    /** Set when a new token arrives: the subclass rebuilds its client once with that token. */
    protected volatile boolean retryInit;
    /**
     * Null until initRetrofit runs.
     */
    protected WOSApi wosApi;

    public abstract String syncUpload(File file, Map<String, Object> extensions);

    public abstract void asyncUpload(File file, Map<String, Object> extensions, WosUploadCallback callback);

    /** Stops the upload of the file with this absolute path; unknown paths do nothing. */
    public abstract void cancelTask(String filePath);

    /**
     * Retrofit uses the first converter that accepts a type, so scalars comes first to keep the
     * String replies as raw text for RestResponse, while Gson serialises the request objects.
     */
    protected void initRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new BodyInterceptor())
                .build();
        wosApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WOSApi.class);
    }

    /**
     * A cached token answers at once on the calling thread; otherwise the callback runs on
     * Retrofit's callback executor after the request.
     */
    protected void asyncGetToken(final WosGetTokenCallback callback) {
        WosToken cached = cachedToken();
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        wosApi.getWOSToken(tokenRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                WosToken token = readToken(response);
                if (isUsable(token)) {
                    callback.onSuccess(token);
                } else {
                    // An unusable reply fails with the HTTP code, the server's errmsg or its
                    // errno; see failure.
                    callback.onFail(failure(token, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures are logged with ERROR_CODE_NETWORK_ERROR and reported with the
                // exception message, which may be null.
                WLogger.logAPIResultEvent(false, PATH_TOKEN, WOSConstant.ERROR_CODE_NETWORK_ERROR, t.getMessage());
                callback.onFail(t.getMessage());
            }
        });
    }

    /** Blocks for the token; null when there is none. */
    protected WosToken syncGetToken() {
        WosToken cached = cachedToken();
        if (cached != null) return cached;
        try {
            // Goes through readToken, so a usable token is cached just as in the async path.
            WosToken token = readToken(wosApi.getWOSToken(tokenRequest()).execute());
            return isUsable(token) ? token : null;
        } catch (IOException e) {
            WLogger.logAPIResultEvent(false, PATH_TOKEN, WOSConstant.ERROR_CODE_NETWORK_ERROR, e.getMessage());
            return null;
        }
    }

    /** Drops the cached token, so the next upload asks for a new one. */
    protected void removeExpiredToken() {
        // After this cachedToken returns null, so the next token request goes to the server.
        SpUtils.remove(WOSConfig.getWOSTokenKey(companyId));
    }

    protected void asyncGetUrl(File file, Map<String, Object> extensions, int cloudType, String originalUrl,
                               WosToken token, final WosGetUrlCallback callback) {
        wosApi.getWOSUrl(urlRequest(file, extensions, cloudType, originalUrl, token)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                WosUrl url = readUrl(response);
                // An empty URL counts as a failure even when the reply reports success.
                if (url.isSuccess() && !TextUtils.isEmpty(url.url)) {
                    callback.onSuccess(url.url);
                } else {
                    callback.onFail(failure(url, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                WLogger.logAPIResultEvent(false, PATH_OBJECT, WOSConstant.ERROR_CODE_NETWORK_ERROR, t.getMessage());
                callback.onFail(t.getMessage());
            }
        });
    }

    /** Blocks for the object's URL; null when there is none. */
    protected String syncGetUrl(File file, Map<String, Object> extensions, int cloudType, String originalUrl, WosToken token) {
        try {
            WosUrl url = readUrl(wosApi.getWOSUrl(urlRequest(file, extensions, cloudType, originalUrl, token)).execute());
            return url.isSuccess() ? url.url : null;
        } catch (IOException e) {
            WLogger.logAPIResultEvent(false, PATH_OBJECT, WOSConstant.ERROR_CODE_NETWORK_ERROR, e.getMessage());
            return null;
        }
    }

    private WosGetTokenRequest tokenRequest() {
        WosGetTokenRequest request = new WosGetTokenRequest();
        // The token is requested per company only; no app or file details are sent.
        request.company_id = companyId;
        return request;
    }

    private WosGetUrlRequest urlRequest(File file, Map<String, Object> extensions, int cloudType, String originalUrl, WosToken token) {
        WosGetUrlRequest request = new WosGetUrlRequest();
        WosToken.Store store = store(token);
        // Missing extension values become empty strings rather than null.
        request.app_id = text(extensions.get("appId"));
        request.extern = text(extensions.get("extern"));
        request.company_id = companyId;
        // With no store entry in the token, bucket and store name are sent empty.
        request.bucket = store == null ? "" : store.bucket;
        request.store_name = store == null ? "" : store.store_name;
        request.filename = text(extensions.get("objectKey"));
        request.original_url = originalUrl;
        request.original_filename = file.getName();
        request.data_size = file.length();
        // Guessed from the file extension alone; an unknown extension gives null.
        request.mime_type = URLConnection.guessContentTypeFromName(file.getName());
        request.cloud_type = cloudType;
        return request;
    }

    private WosToken.Store store(WosToken token) {
        if (token.store == null || token.store.isEmpty()) return null;
        // E.g. two entries with transcoding give index 1; one entry gives index 0 even when
        // transcoding; without transcoding it is always index 0.
        return token.store.get(isTransCode && token.store.size() > 1 ? 1 : 0);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The cached token while it is still valid for TOKEN_MARGIN_MS. */
    private WosToken cachedToken() {
        String raw = SpUtils.getString(WOSConfig.getWOSTokenKey(companyId));
        if (TextUtils.isEmpty(raw)) return null;
        // The stored text is the whole server reply, with data.cache_time added by readToken.
        WosToken token = RestResponse.getData(raw, WosToken.class);
        if (!isUsable(token)) return null;
        token.cacheTime = ModelUtils.getLong(token.data, "cache_time");
        // Valid while now plus a minute is before cache time plus expiry: a token cached at T with
        // expired_in_sec 3600 is used until T + 59 min and then fetched again.
        if (System.currentTimeMillis() + TOKEN_MARGIN_MS >= token.cacheTime + token.expired_in_sec * 1000) return null;
        return token;
    }

    /** Parses a token reply; a usable one is cached (its time added as data.cache_time) and renews the client. */
    private WosToken readToken(Response<String> response) {
        // On an HTTP error getData receives null, and the HTTP code is logged instead of the
        // reply's errno.
        WosToken token = RestResponse.getData(response.isSuccessful() ? response.body() : null, WosToken.class);
        WLogger.logAPIResultEvent(isUsable(token), PATH_TOKEN, response.isSuccessful() ? token.errno : response.code(), token.errmsg);
        if (isUsable(token)) {
            token.cacheTime = System.currentTimeMillis();
            // The cache time is written into the raw reply's data object so that cachedToken can
            // read it back.
            JsonObject reply = ModelUtils.dataobj(token.rawString);
            reply.getAsJsonObject("data").addProperty("cache_time", token.cacheTime);
            SpUtils.saveString(WOSConfig.getWOSTokenKey(companyId), reply.toString());
            retryInit = true;
        }
        return token;
    }

    private WosUrl readUrl(Response<String> response) {
        WosUrl url = RestResponse.getData(response.isSuccessful() ? response.body() : null, WosUrl.class);
        WLogger.logAPIResultEvent(url.isSuccess(), PATH_OBJECT, response.isSuccessful() ? url.errno : response.code(), url.errmsg);
        return url;
    }

    private static boolean isUsable(WosToken token) {
        // A success reply is not enough on its own: the token and its credentials must both be
        // present.
        return token.isSuccess() && token.token != null && token.token.credentials != null;
    }

    private static String failure(RestResponse reply, Response<String> response) {
        // E.g. HTTP 500 gives "HTTP 500"; a 200 with errno 3 and no errmsg gives "errno 3".
        if (!response.isSuccessful()) return "HTTP " + response.code();
        return TextUtils.isEmpty(reply.errmsg) ? "errno " + reply.errno : reply.errmsg;
    }
}
