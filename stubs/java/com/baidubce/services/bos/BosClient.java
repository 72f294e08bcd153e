// Stand-in for Baidu BOS's Android SDK com.baidubce.services.bos.BosClient (not served here): uploads a
// file with one HTTP PUT (okhttp) to <endpoint>/<bucket>/<key> (an endpoint without a scheme gets
// "http://"). The request carries "Authorization: bce-auth-v1/<accessKeyId>/<UTC time>/1800" (not signed)
// and, for session credentials, "x-bce-security-token". Progress is reported while the body is sent;
// a 2xx answer gives a PutObjectResponse exposing the okhttp3.Response, any other status a
// BceServiceException read from the JSON error body (code, message, requestId); network failures and
// cancel give a BceClientException.
package com.baidubce.services.bos;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.BceCredentials;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.http.BceHttpResponse;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.baidubce.services.bos.model.PutObjectResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class BosClient {
    private final BosClientConfiguration config;
    private final OkHttpClient client;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeoutInMillis(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeoutInMillis(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeoutInMillis(), TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(Math.max(1, config.getMaxConnections()), 5, TimeUnit.MINUTES))
                .build();
    }

    public PutObjectResponse putObject(PutObjectRequest request) {
        File file = request.getFile();
        if (file == null || !file.isFile()) throw new BceClientException("file not found: " + file);
        String endpoint = config.getEndpoint();
        if (endpoint == null || endpoint.isEmpty()) throw new BceClientException("no endpoint");
        if (!endpoint.contains("://")) endpoint = "http://" + endpoint;
        HttpUrl base = HttpUrl.parse(endpoint);
        if (base == null) throw new BceClientException("bad endpoint: " + endpoint);
        String key = request.getKey().startsWith("/") ? request.getKey().substring(1) : request.getKey();
        HttpUrl url = base.newBuilder().addPathSegment(request.getBucketName()).addPathSegments(key).build();

        Request.Builder http = new Request.Builder().url(url).put(new FileBody(request));
        BceCredentials credentials = config.getCredentials();
        if (credentials != null) {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The header carries only the auth prefix, key id, time and expiry, with no signed
            // headers or signature, and the secret key is never used; the BCE SDK instead signs
            // each request with an HMAC made from the secret key, so a server that checks
            // signatures would reject these requests.
            http.header("Authorization", "bce-auth-v1/" + credentials.getAccessKeyId() + "/" + utc.format(new Date()) + "/1800");
            if (credentials instanceof DefaultBceSessionCredentials) {
                http.header("x-bce-security-token", ((DefaultBceSessionCredentials) credentials).getSessionToken());
            }
        }
        Call call = client.newCall(http.build());
        request.attach(call);
        try (Response response = call.execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                String code = "", message = response.message(), requestId = response.header("x-bce-request-id", "");
                try {
                    JSONObject error = new JSONObject(body);
                    code = error.optString("code", code);
                    message = error.optString("message", message);
                    requestId = error.optString("requestId", requestId);
                } catch (JSONException ignored) {
                }
                throw new BceServiceException(response.code(), code, message, requestId);
            }
            // The response is wrapped as it is, with its body already read and the response closed
            // by the try block; the BOS SDK's PutObjectResponse also gives the object's ETag,
            // which this stub never reads from the headers.
            return new PutObjectResponse(new BceHttpResponse(response));
        } catch (IOException e) {
            throw new BceClientException(request.isCancelled() ? "request cancelled" : e.getMessage(), e);
        }
    }

    /** The request's file as the body, reporting progress to its callback as it is written. */
    private static final class FileBody extends RequestBody {
        private final PutObjectRequest request;

        FileBody(PutObjectRequest request) {
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(request.getFile().getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return request.getFile().length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            BosProgressCallback<PutObjectRequest> callback = request.getProgressCallback();
            long total = request.getFile().length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(request.getFile())) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (callback != null) callback.onProgress(request, sent, total);
                }
            }
        }
    }
}
