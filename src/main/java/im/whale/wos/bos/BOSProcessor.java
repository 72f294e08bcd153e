/*
 * Uploads a file to Baidu Object Storage with temporary session credentials from a fetched token,
 * then resolves the final URL through the getUrl calls. initBOS builds one BosClient and rebuilds
 * it only when retryInit is set. Both paths pick a store entry, put the file under the map's
 * objectKey, and pass the upload's request URL with cloud type 2 to the getUrl step. asyncUpload
 * fetches the token asynchronously and runs the blocking upload on a worker thread; syncUpload
 * does all of it on the caller's thread. Each in-flight PutObjectRequest is kept by absolute file
 * path so cancelTask can cancel it.
 */
package im.whale.wos.bos;

import android.content.Context;
import android.util.Log;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.tellalor.base.utils.TemporaryThreadManager;

import im.whale.wos.WosGetTokenCallback;
import im.whale.wos.WosGetUrlCallback;
import im.whale.wos.WosProcessor;
import im.whale.wos.WosUploadCallback;
import im.whale.wos.http.WosToken;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BOSProcessor extends WosProcessor {

    private static final String TAG = "WOS_BOS";

    /**
     * Shared by every upload; built by initBOS and kept until retryInit requests a new one.
     */
    private BosClient bos;
    /**
     * Kept as given; initBOS receives it but builds the client from the token alone.
     */
    private Context context;
    /**
     * Maps an absolute file path to the request being uploaded; entries live only while putObject
     * runs, since both upload paths remove them in finally.
     */
    protected ConcurrentHashMap<String, PutObjectRequest> processingTask = new ConcurrentHashMap<String, PutObjectRequest>();

    public BOSProcessor(Context context, String baseUrl, String companyId, boolean isTransCode) {
        this.context = context;
        this.companyId = companyId;
        this.isTransCode = isTransCode;
        initRetrofit(baseUrl);
        Log.e(TAG, "bos init");
    }

    /**
     * Builds the client only when none exists or retryInit is set, so a later token's credentials
     * take effect only after a rebuild is requested.
     */
    private void initBOS(Context context, WosToken token) {
        if (bos == null || retryInit) {
            retryInit = false;
            BosClientConfiguration config = new BosClientConfiguration();
            // Both timeouts are 15 * 1000 = 15000 ms; with one connection allowed, requests
            // through this client share a single HTTP connection.
            config.setConnectionTimeoutInMillis(15 * 1000);
            config.setSocketTimeoutInMillis(15 * 1000);
            config.setMaxConnections(1);
            String endpoint = "";
            // Uses the same store rule as the bucket: index 1 only with transcoding and at least
            // two stores, else index 0. An empty list leaves the endpoint empty.
            if (token.store != null && !token.store.isEmpty()) {
                if (isTransCode && token.store.size() > 1) {
                    endpoint = token.store.get(1).endpoint;
                } else {
                    endpoint = token.store.get(0).endpoint;
                }
            }
            config.withEndpoint(endpoint);
            config.setCredentials(new DefaultBceSessionCredentials(
                    token.token.credentials.accessKeyId,
                    token.token.credentials.accessKeySecret,
                    token.token.credentials.securityToken));
            bos = new BosClient(config);
        }
    }

    @Override
    public void asyncUpload(final File file, final Map<String, Object> map, final WosUploadCallback callback) {
        asyncGetToken(new WosGetTokenCallback() {
            @Override
            public void onSuccess(final WosToken wosToken) {
                // putObject blocks until the upload ends, so it runs on a thread from
                // TemporaryThreadManager rather than on the thread delivering the token.
                TemporaryThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        // Every failure inside the worker, initBOS included, is caught below and
                        // reported to the callback, so nothing escapes the thread.
                        try {
                            initBOS(context, wosToken);
                            String bucket = "";
                            if (wosToken.store != null && !wosToken.store.isEmpty()) {
                                if (isTransCode && wosToken.store.size() > 1) {
                                    bucket = wosToken.store.get(1).bucket;
                                } else {
                                    bucket = wosToken.store.get(0).bucket;
                                }
                            }
                            // String concatenation turns a missing objectKey into the text null.
                            String objectKey = "" + map.get("objectKey");

                            final PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, objectKey,
                                    file);
                            // Registered before putObject starts, so cancelTask can cancel the
                            // request mid-upload; a later upload of the same path replaces this
                            // entry.
                            processingTask.put(file.getAbsolutePath(), putObjectRequest);
                            putObjectRequest.setProgressCallback(
                                    new BosProgressCallback<PutObjectRequest>() {
                                        @Override
                                        public void onProgress(PutObjectRequest request, long current, long total) {
                                            super.onProgress(request, current, total);
                                            if (callback != null) {
                                                callback.onProgress(current, total);
                                            }
                                        }
                                    }
                            );

                            PutObjectResponse putObjectFromFileResponse;
                            try {
                                putObjectFromFileResponse = bos.putObject(putObjectRequest);
                            } finally {
                                // The two-argument remove drops the entry only if it still maps to
                                // this request, so a newer upload of the same file keeps its own
                                // entry.
                                processingTask.remove(file.getAbsolutePath(), putObjectRequest);
                            }
                            // The URL is the one the SDK's HTTP layer sent the PUT to, read from
                            // the request behind the response.
                            String url = putObjectFromFileResponse
                                    .getHttpResponse()
                                    .getHttpResponse()
                                    .request().url().url().toString();

                            // Cloud type 2 is passed for every BOS upload, whatever the store's
                            // cloud_type; the callback gets the URL that asyncGetUrl returns.
                            asyncGetUrl(file, map, 2, url, wosToken, new WosGetUrlCallback() {
                                @Override
                                public void onSuccess(String url) {
                                    if (callback != null) {
                                        callback.onSuccess(url);
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    if (callback != null) {
                                        callback.onFail(103, msg);
                                    }
                                }
                            });
                        } catch (BceServiceException e) {
                            // A service-side error also calls removeExpiredToken, and the callback
                            // gets the HTTP status code instead of 103.
                            removeExpiredToken();
                            Log.e("Error ErrorCode: ", e.getErrorCode() + "");
                            Log.e("Error ErrorType: ", e.getErrorType() + "");
                            Log.e("Error Message: ", e.getMessage() + "");
                            if (callback != null) {
                                callback.onFail(e.getStatusCode(), e.getMessage());
                            }
                        } catch (BceClientException e) {
                            Log.e("Error Message: ", e.getMessage() + "");
                            if (callback != null) {
                                // Client-side SDK errors report 103 with the SDK message.
                                callback.onFail(103, e.getMessage());
                            }
                        } catch (Exception e) {
                            // Any other exception reports 103 with its message, which may be null.
                            if (callback != null) {
                                callback.onFail(103, e.getMessage());
                            }
                        }

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(103, msg);
                }
            }
        });
    }

    @Override
    public String syncUpload(File file, Map<String, Object> map) {
        // Runs entirely on the caller's thread; returns null when no token arrives or either Bce
        // exception is thrown.
        WosToken wosToken = syncGetToken();
        if (wosToken == null) return null;

        initBOS(context, wosToken);
        String bucket = "";
        if (wosToken.store != null && !wosToken.store.isEmpty()) {
            if (isTransCode && wosToken.store.size() > 1) {
                bucket = wosToken.store.get(1).bucket;
            } else {
                bucket = wosToken.store.get(0).bucket;
            }
        }
        String objectKey = "" + map.get("objectKey");
        final PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, objectKey,
                file);
        // Registered so cancelTask, called from another thread, can cancel this blocking upload.
        processingTask.put(file.getAbsolutePath(), putObjectRequest);
        try {
            PutObjectResponse putObjectFromFileResponse = bos.putObject(putObjectRequest);
            String url = putObjectFromFileResponse
                    .getHttpResponse()
                    .getHttpResponse()
                    .request().url().url().toString();

            // The result is whatever syncGetUrl returns for the upload's request URL, not that URL
            // itself.
            return syncGetUrl(file, map, 2, url, wosToken);
        } catch (BceServiceException e) {
            // Service errors also call removeExpiredToken before the method falls through to
            // return null.
            removeExpiredToken();
            Log.e("Error ErrorCode: ", e.getErrorCode() + "");
            Log.e("Error ErrorType: ", e.getErrorType() + "");
            Log.e("Error Message: ", e.getMessage() + "");
        } catch (BceClientException e) {
            Log.e("Error Message: ", e.getMessage() + "");
        } finally {
            // Exceptions other than the two Bce types reach the caller, but the entry is still
            // removed here, again only if it maps to this request.
            processingTask.remove(file.getAbsolutePath(), putObjectRequest);
        }
        return null;
    }

    @Override
    public void cancelTask(final String filePath) {
        // Cancels the stored request and forgets it; a path with no entry is ignored, and the
        // uploader's later conditional remove then finds nothing.
        final PutObjectRequest ppo = processingTask.get(filePath);
        if (ppo != null) {
            ppo.cancel();
            processingTask.remove(filePath);
        }
    }
}
