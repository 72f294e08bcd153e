// Stand-in for Tencent COS's com.tencent.cos.xml.CosXmlService (not served here): uploads a file with one
// HTTP PUT (okhttp) to https://<bucket>.cos.<region>.myqcloud.com/<cosPath>, or, when the system property
// "qcloud.cos.endpoint" is set (e.g. "http://127.0.0.1:8080"), to <endpoint>/<bucket>/<cosPath>. The
// request carries the provider's credentials in the headers "x-cos-security-token" (session token) and
// "Authorization" (q-ak=<secretId>, q-key-time=<start;expiry>; not signed). Progress is reported while
// the body is sent; a 2xx answer gives the object's URL as accessUrl, any other status a
// CosXmlServiceException read from the XML error body (<Code>, <Message>, <RequestId>).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class CosXmlService {
    public static final String ENDPOINT_PROPERTY = "qcloud.cos.endpoint";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cos-upload");
        thread.setDaemon(true);
        return thread;
    });

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public CosXmlResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        QCloudLifecycleCredentials credentials;
        try {
            credentials = credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(CosXmlClientException.CREDENTIALS_EXPIRED, e.getMessage(), e);
        }
        if (!credentials.isValid()) {
            throw new CosXmlClientException(CosXmlClientException.CREDENTIALS_EXPIRED, "credentials expired", null);
        }
        File file = new File(request.getSrcPath());
        if (!file.isFile()) {
            throw new CosXmlClientException(CosXmlClientException.BAD_REQUEST, "source file not found: " + file, null);
        }
        HttpUrl url = objectUrl(request.getBucket(), request.getCosPath());
        // The Authorization header carries only q-ak and q-key-time, and the secret key is never
        // read. The COS SDK instead adds a q-signature, an HMAC-SHA1 computed with the secret key
        // over the request.
        Request.Builder http = new Request.Builder()
                .url(url)
                .put(new FileBody(file, request.getProgressListener()))
                .header("Authorization", "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId()
                        + "&q-key-time=" + credentials.getKeyTime());
        if (credentials instanceof SessionQCloudCredentials) {
            http.header("x-cos-security-token", ((SessionQCloudCredentials) credentials).getToken());
        }
        Call call = CLIENT.newCall(http.build());
        request.attach(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                String body = response.body() == null ? "" : response.body().string();
                String requestId = xmlField(body, "RequestId");
                if (requestId.isEmpty()) requestId = response.header("x-cos-request-id", "");
                String message = xmlField(body, "Message");
                throw new CosXmlServiceException(response.code(), xmlField(body, "Code"),
                        message.isEmpty() ? response.message() : message, requestId);
            }
            CosXmlResult result = new CosXmlResult();
            result.httpCode = response.code();
            result.accessUrl = url.toString();
            return result;
        } catch (IOException e) {
            if (request.isCancelled()) throw new CosXmlClientException(CosXmlClientException.USER_CANCELLED, "request cancelled", e);
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, e.getMessage(), e);
        }
    }

    /** Runs putObject on a background thread and reports its outcome there. */
    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        EXECUTOR.execute(() -> {
            CosXmlResult result;
            try {
                result = putObject(request);
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
                return;
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
                return;
            }
            listener.onSuccess(request, result);
        });
    }

    public void cancel(CosXmlRequest request) {
        request.cancel();
    }

    private HttpUrl objectUrl(String bucket, String cosPath) {
        String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null && !endpoint.isEmpty()) {
            return HttpUrl.get(endpoint).newBuilder().addPathSegment(bucket).addPathSegments(key).build();
        }
        return new HttpUrl.Builder()
                .scheme(config.isHttps() ? "https" : "http")
                .host(bucket + ".cos." + config.getRegion() + ".myqcloud.com")
                .addPathSegments(key)
                .build();
    }

    private static String xmlField(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** The file as the request body, reporting progress as it is written. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final CosXmlProgressListener listener;

        FileBody(File file, CosXmlProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) listener.onProgress(sent, total);
                }
            }
        }
    }
}
