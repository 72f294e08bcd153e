/*
 * Uploads a file to OSS object storage using STS credentials from a token, then has the base class
 * resolve the object's public URL into the final result. asyncUpload gets a token and builds or
 * reuses the shared client. It starts the SDK's asynchronous put and records the returned
 * OSSAsyncTask in processingTask under the file's absolute path. The completion callback clears
 * that entry through releaseTask before reporting, and cancelTask uses the entry to stop an
 * upload. syncUpload repeats the steps with a blocking put and returns null on any failure.
 */
package im.whale.wos.oss;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import im.whale.wos.WosGetTokenCallback;
import im.whale.wos.WosGetUrlCallback;
import im.whale.wos.WosProcessor;
import im.whale.wos.WosUploadCallback;
import im.whale.wos.http.WosToken;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OSSProcessor extends WosProcessor {
    private Context context;
    /**
     * Created by initOSS; it is read and written only while holding this object's lock.
     */
    private OSS oss;

    private static final String TAG = "WOS_OSS";
    //正在处理的任务task
    protected ConcurrentHashMap<String, OSSAsyncTask> processingTask = new ConcurrentHashMap<>();

    public OSSProcessor(Context context, String baseUrl, String companyId, boolean isTransCode) {
        this.context = context;
        this.companyId = companyId;
        this.isTransCode = isTransCode;
        this.initRetrofit(baseUrl);
        Log.e(TAG, "oss init");
    }

    /**
     * 初始化OSS,并将其对象实例保存到本地
     *
     * @param context  上下文
     * @param wosToken 临时授权token
     */
    private void initOSS(Context context, WosToken wosToken) {

        // The client is built on first use, or again when retryInit is set. Otherwise the existing
        // client, with its old credentials, is reused. Endpoint choice follows the store rule:
        // store 1 when transcoding with at least two stores, else store 0, else "".
        if (oss == null || retryInit) {
            // STS临时授权方式初始化
            String endpoint = "";
            if (wosToken.store != null && !wosToken.store.isEmpty()) {
                if (isTransCode && wosToken.store.size() > 1) {
                    endpoint = wosToken.store.get(1).endpoint; // 转码返回第二个
                } else {
                    endpoint = wosToken.store.get(0).endpoint; // 默认返回第一个
                }
            }
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(wosToken.token.credentials.accessKeyId, wosToken.token.credentials.accessKeySecret, wosToken.token.credentials.securityToken);

            // Clearing the flag here means only one rebuild happens per retryInit request.
            retryInit = false;
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
            conf.setSocketTimeout(15 * 1000); // socket超时15秒。
            // One concurrent request per client, so uploads sharing this client are sent one at a
            // time.
            conf.setMaxConcurrentRequest(1); // 最大并发请求数1个。
            conf.setMaxErrorRetry(2); // 失败后最大重试2次。

            oss = new OSSClient(context, endpoint, credentialProvider, conf);
        }
    }

    /**
     * 获取文件外网可访问的url
     *
     * @param oss     OSS客户端
     * @param bucket  存储桶
     * @param fileUrl 对象key
     * @return 外网可访问的url
     */
    private String presignURL(OSS oss, String bucket, String fileUrl) {
        // Builds the object's public URL from bucket and key; unlike a signed URL, it carries no
        // credentials or expiry.
        return oss.presignPublicObjectURL(bucket, fileUrl);
    }

    /**
     * 异步上传
     *
     * @param uploadFile 上传文件
     * @param extensions 扩展参数
     * @param callback   回调
     */
    @Override
    public void asyncUpload(final File uploadFile, final Map<String, Object> extensions, final WosUploadCallback callback) {

        this.asyncGetToken(new WosGetTokenCallback() {
            @Override
            public void onSuccess(WosToken wosToken) {
                final OSS client;
                // Initialising and reading oss under the same lock that syncUpload uses keeps both
                // paths from building two clients at once. Each upload then works with one stable
                // client reference.
                synchronized (OSSProcessor.this) {
                    initOSS(context, wosToken);
                    client = oss;
                }
                String bucketName = "";
                //选取上传桶
                if (wosToken.store != null && !wosToken.store.isEmpty()) {
                    if (isTransCode && wosToken.store.size() > 1) {
                        bucketName = wosToken.store.get(1).bucket;
                    } else {
                        bucketName = wosToken.store.get(0).bucket;
                    }
                }
                String folderPath = "";
                folderPath += extensions.get("objectKey");
                //构造上传请求
                PutObjectRequest put = new PutObjectRequest(bucketName, folderPath, uploadFile.getPath());
                //设置进度监听器
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        if (callback != null) {
                            callback.onProgress(currentSize, totalSize);
                        }
                    }
                });
                String finalBucketName = bucketName;
                String finalFolderPath = folderPath;
                // The completion callback may fire before asyncPutObject returns. The holder lets
                // that callback find the task once it has been stored.
                final OSSAsyncTask[] taskHolder = new OSSAsyncTask[1];
                // While this lock is held, releaseTask blocks. An early callback therefore waits
                // until taskHolder and the map are filled.
                synchronized (processingTask) {
                OSSAsyncTask task = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The entry is released before URL resolution, so the upload can no longer
                        // be cancelled at that stage.
                        releaseTask(uploadFile.getAbsolutePath(), taskHolder);
                        String resultUrl = presignURL(client, finalBucketName, finalFolderPath);
                        //最终返回的url地址
                        asyncGetUrl(uploadFile, extensions, 1, resultUrl, wosToken, new WosGetUrlCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (callback != null)
                                    callback.onSuccess(result);
                            }

                            @Override
                            public void onFail(String msg) {
                                if (callback != null)
                                    callback.onFail(103, msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        releaseTask(uploadFile.getAbsolutePath(), taskHolder);
                        // A 403 drops the cached token so the next upload requests a new one. Any
                        // service error is reported with its HTTP status code as the error code.
                        if (serviceException != null) {
                            if (serviceException.getStatusCode() == 403) {
                                //将过期的token尝试移除
                                removeExpiredToken();
                            }

                            if (callback != null)
                                callback.onFail(serviceException.getStatusCode(), serviceException.getMessage());
                        }
                        // A client exception is reported separately with code 103. When both
                        // exceptions are present, the callback receives two onFail calls.
                        if (clientException != null && callback != null)
                            callback.onFail(103, clientException.getMessage());
                    }
                });
                // Entries leave this map when the upload completes or through cancelTask.
                taskHolder[0] = task;
                // A second upload of the same path replaces the earlier task in the map.
                processingTask.put(uploadFile.getAbsolutePath(), task);
                }
            }

            @Override
            public void onFail(String msg) {
                //获取token失败
                if (callback != null)
                    callback.onFail(103, msg);
            }
        });

    }

    /**
     * 同步上传
     *
     * @param uploadFile 上传文件
     * @param extensions 扩展参数
     * @return Result
     */
    @Override
    public String syncUpload(File uploadFile, Map<String, Object> extensions) {


        WosToken token = this.syncGetToken();
        if (token == null)
            return null;
        final OSS client;
        // Same lock as asyncUpload, so client setup here cannot interleave with setup there.
        synchronized (this) {
            initOSS(context, token);
            client = oss;
        }
        String bucketName = "";
        //选取上传桶
        if (token.store != null && !token.store.isEmpty()) {
            if (isTransCode && token.store.size() > 1) {
                bucketName = token.store.get(1).bucket;
            } else {
                bucketName = token.store.get(0).bucket;
            }
        }
        String folderPath = "";
        folderPath += extensions.get("objectKey");
        //构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, folderPath, uploadFile.getPath());
        try {

            // Blocks the calling thread until the put completes or throws.
            PutObjectResult putResult = client.putObject(put);
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
            String resultUrl = presignURL(client, bucketName, folderPath);
            return syncGetUrl(uploadFile, extensions, 1, resultUrl, token);
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            if (e.getStatusCode() == 403){
                //将过期的token尝试移除,下次就会重新申请token
                removeExpiredToken();
            }
            // Service errors are only logged; after a 403 the token has already been dropped.
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any caught exception, so null means either token or upload failure.
        return null;
    }

    /**
     * remove(path, task) deletes the entry only if it still maps to this upload's task. For
     * example, if upload A of a path is replaced by upload B, A's completion leaves B's entry in
     * place. A holder still empty is skipped.
     */
    private void releaseTask(String path, OSSAsyncTask[] holder) {
        synchronized (processingTask) {
            if (holder[0] != null) {
                processingTask.remove(path, holder[0]);
            }
        }
    }

    @Override
    public void cancelTask(String uploadFilePath) {
        OSSAsyncTask task = processingTask.get(uploadFilePath);
        if (task != null) {
            // The entry is removed right after cancel, whether or not the task had already
            // finished.
            task.cancel();
            processingTask.remove(uploadFilePath);
            Log.e("-----", "取消成功");
        }
    }

}
