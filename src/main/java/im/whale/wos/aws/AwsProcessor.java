/*
 * Uploads a file to S3 with temporary session credentials taken from a fetched token, then turns
 * the stored object into a URL. Both upload paths fetch a token, let initAWS build the S3 client
 * and TransferUtility if needed, pick a store entry, and put the file under the map's objectKey.
 * The asynchronous path runs through TransferUtility and records each transfer id by absolute file
 * path so cancelTask can stop it. When that transfer completes, it hands a presigned URL to
 * asyncGetUrl. The synchronous path calls putObject directly and returns the presigned URL itself.
 */
package im.whale.wos.aws;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.PutObjectResult;

import im.whale.wos.WosGetTokenCallback;
import im.whale.wos.WosGetUrlCallback;
import im.whale.wos.WosProcessor;
import im.whale.wos.WosUploadCallback;
import im.whale.wos.http.WosToken;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AwsProcessor extends WosProcessor {

    /**
     * Holds the application context, so the processor does not keep the caller's own context; it
     * is also handed to TransferUtility.
     */
    private final Context context;
    /**
     * Built by initAWS from a token's credentials and reused across uploads until retryInit asks
     * for a rebuild.
     */
    private AmazonS3Client uploadClient;
    /**
     * Bound to uploadClient and rebuilt with it; cancelTask checks for null because it exists only
     * after a token has arrived.
     */
    private TransferUtility transferUtility;
    /**
     * Maps a file's absolute path to its TransferUtility transfer id; each async upload writes it
     * and cancelTask reads and clears it. A second upload of the same path replaces the earlier
     * id.
     */
    protected ConcurrentHashMap<String, Integer> processingTask = new ConcurrentHashMap<String, Integer>();
    public static final String TAG = "AwsProcessor";

    public AwsProcessor(Context context, String baseUrl, String companyId, boolean isTransCode) {
        this.context = context.getApplicationContext();
        this.companyId = companyId;
        this.isTransCode = isTransCode;
        initRetrofit(baseUrl);
        Log.d(TAG, "aws inited");
    }

    @Override
    public void asyncUpload(final File file, final Map<String, Object> map, final WosUploadCallback callback) {
        asyncGetToken(new WosGetTokenCallback() {
            @Override
            public void onSuccess(WosToken wosToken) {
                initAWS(context, wosToken);
                final String bucket;
                final int cloudType;
                // Store index 1 is used only when transcoding is on and the token lists at least
                // two stores; for example, isTransCode with a single store falls back to index 0.
                // initAWS uses the same rule to pick the region, so bucket and client agree.
                if (wosToken.store != null && !wosToken.store.isEmpty()) {
                    if (isTransCode && wosToken.store.size() > 1) {
                        bucket = wosToken.store.get(1).bucket;
                        cloudType = wosToken.store.get(1).cloud_type;
                    } else {
                        bucket = wosToken.store.get(0).bucket;
                        cloudType = wosToken.store.get(0).cloud_type;
                    }
                } else {
                    // With no store entries the bucket is empty and cloudType is 9, which is
                    // passed to asyncGetUrl unchanged.
                    bucket = "";
                    cloudType = 9;
                }
                // Concatenating with an empty string turns a missing objectKey into the text null
                // instead of throwing.
                final String objectKey = "" + map.get("objectKey");
                TransferObserver observer = transferUtility.upload(
                        bucket,objectKey,file);

                // Recorded before the listener is attached, so cancelTask can find the transfer as
                // soon as the upload is queued.
                processingTask.put(file.getAbsolutePath(), observer.getId());

                observer.setTransferListener(new TransferListener() {
                    // Shared by onStateChanged and onError, so a FAILED state plus an error for
                    // the same transfer yields one onFail, not two; CANCELED is not gated by it.
                    private boolean failReported;

                    @Override
                    public void onStateChanged(int id, TransferState transferState) {
                        // Only terminal states report, and each failure reports code 103.
                        // Intermediate states are ignored; progress comes in onProgressChanged.
                        if (transferState == TransferState.COMPLETED) {
                            // The URL is signed with uploadClient's session credentials, the same
                            // ones the upload used.
                            GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(bucket, objectKey);
                            String presignedUrl = AwsProcessor.this.uploadClient.generatePresignedUrl(request).toString();
                            // The URL given to the caller is whatever asyncGetUrl returns; a
                            // failure there is also reported as 103, with its message.
                            asyncGetUrl(file, map, cloudType, presignedUrl, wosToken, new WosGetUrlCallback() {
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
                        } else if (transferState == TransferState.FAILED){
                            if (callback != null && !failReported) {
                                failReported = true;
                                callback.onFail(103, "");
                            }
                        } else if (transferState == TransferState.CANCELED){
                            if (callback != null) {
                                callback.onFail(103, "");
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        if (callback != null) {
                            callback.onProgress(bytesCurrent, bytesTotal);
                        }
                    }

                    @Override
                    public void onError(int id, Exception e) {
                        if (callback != null && !failReported) {
                            failReported = true;
                            callback.onFail(103, "");
                        }
                    }

                });
            }

            // On a failed token fetch no client is built and nothing is uploaded.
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
        // Blocks the caller through the token fetch, upload and signing; a null token ends the
        // call with null and nothing uploaded.
        WosToken wosToken = syncGetToken();
        if (wosToken == null) return null;
        initAWS(context, wosToken);

        String bucket = "";
        if (wosToken.store != null && !wosToken.store.isEmpty()) {
            if (isTransCode && wosToken.store.size() > 1) {
                bucket = wosToken.store.get(1).bucket;
            } else {
                bucket = wosToken.store.get(0).bucket;
            }
        }
        String objectKey = "" + map.get("objectKey");


        PutObjectResult result = null;
        // Any putObject exception is logged and leaves result null, so the method returns null
        // rather than throwing.
        try {
            result = uploadClient.putObject(bucket, objectKey,
                    file);
        } catch (Exception e) {
            Log.e(TAG, "sync upload failed", e);
        }
        if (result != null) {
            // The presigned URL is returned directly; unlike asyncUpload, this path makes no
            // getUrl call.
            GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(bucket, objectKey);
            try {
                return uploadClient.generatePresignedUrl(request).toString();
            } catch (Exception e) {
                Log.e(TAG, "get upload url failed", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Does nothing for a path with no recorded transfer, such as one already cancelled or never
     * uploaded asynchronously.
     */
    @Override
    public void cancelTask(final String filePath) {
        final Integer taskId = processingTask.get(filePath);
        if (taskId != null) {

            if (transferUtility != null) {
                transferUtility.cancel(taskId);
            }
            processingTask.remove(filePath);
        }
    }

    /**
     * Builds the client and TransferUtility only when no client exists or retryInit is set;
     * otherwise the token argument is ignored, so a later token's credentials take effect only
     * after a rebuild is requested.
     */
    private void initAWS(Context context, WosToken token) {
        if (uploadClient == null || retryInit) {
            // Cleared before building, so one retry request causes exactly one rebuild.
            retryInit = false;
            String ak = token.token.credentials.accessKeyId;
            String sk = token.token.credentials.accessKeySecret;
            String t = token.token.credentials.securityToken;
            BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(ak, sk, t);
            String region = "";
            if (token.store != null && !token.store.isEmpty()) {
                if (isTransCode && token.store.size() > 1) {
                    region = token.store.get(1).region;
                } else {
                    region = token.store.get(0).region;
                }
            }
            // The region is looked up by the name in the chosen store entry, whatever that name
            // is.
            Region usWest2 = RegionUtils.getRegion(region);
            uploadClient = new AmazonS3Client(basicSessionCredentials, usWest2);
            // Transfer acceleration is turned off, so requests use the regular regional endpoint.
            final S3ClientOptions build = S3ClientOptions.builder()
                    .setAccelerateModeEnabled(false)
                    .build();
            uploadClient.setS3ClientOptions(build);
            // Rebuilt in the same block as the client, so transfers always go through the current
            // uploadClient.
            transferUtility = TransferUtility
                    .builder()
                    .s3Client(uploadClient)
                    .context(context)
                    .build();
        }

    }
}
