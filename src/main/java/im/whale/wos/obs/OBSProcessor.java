/*
 * Uploads a file to OBS object storage, then asks the base class to turn the stored object's URL
 * into the final result. asyncUpload first obtains a token through asyncGetToken. It then runs the
 * upload on a TemporaryThreadManager worker and keeps that worker's Future in processingTask under
 * the file's absolute path, so cancelTask can interrupt it. syncUpload follows the same steps on
 * the calling thread and returns the result or null. Both paths share one lazily built ObsClient
 * and pick their store entry with the same rule.
 */
package im.whale.wos.obs;

import android.content.Context;
import android.util.Log;

import com.obs.services.ObsClient;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.tellalor.base.utils.TemporaryThreadManager;

import im.whale.wos.WosGetTokenCallback;
import im.whale.wos.WosGetUrlCallback;
import im.whale.wos.WosProcessor;
import im.whale.wos.WosUploadCallback;
import im.whale.wos.http.WosToken;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OBSProcessor extends WosProcessor {
    private Context context;


    private static final String TAG = "WOS_OBS";
    /**
     * Shared by every upload and built on first use by initObsClient. It keeps the endpoint and
     * credentials of the token it was first built with.
     */
    private ObsClient obsClient;
    //正在处理的任务map
    protected ConcurrentHashMap<String, java.util.concurrent.Future<?>> processingTask = new ConcurrentHashMap<>();

    /**
     * initRetrofit receives baseUrl before any token or URL request is made, so it must run in the
     * constructor.
     */
    public OBSProcessor(Context context, String baseUrl, String companyId, boolean isTransCode) {
        this.context = context;
        this.companyId = companyId;
        this.isTransCode = isTransCode;
        this.initRetrofit(baseUrl);
        Log.e(TAG, "oss init");
    }

    /**
     * 初始化OBS客户端,并将其对象实例保存到本地
     */
    private void initObsClient(WosToken wosToken) {
        // The client is reused across uploads. A new one is built from the current token's
        // credentials only when none exists yet or retryInit is set.
        if (obsClient == null || retryInit) {
            String endpoint = "";
            // With transcoding on and two or more stores, store 1 is used; otherwise store 0 is
            // used. A null or empty store list leaves the endpoint as "".
            if (wosToken.store != null && !wosToken.store.isEmpty()) {
                if (isTransCode && wosToken.store.size() > 1) {
                    endpoint = wosToken.store.get(1).endpoint; // 转码返回第二个
                } else {
                    endpoint = wosToken.store.get(0).endpoint; // 默认返回第一个
                }
            }
            Log.e("lcr","init obs");
            // 初始化obsClient
            obsClient = new ObsClient(wosToken.token.credentials.accessKeyId,wosToken.token.credentials.accessKeySecret,wosToken.token.credentials.securityToken,endpoint);
        }
    }

    /**
     * 异步上传
     *
     * @param uploadFile  上传文件
     * @param extensions  扩展参数
     * @param callback    回调
     */
    @Override
    public void asyncUpload(final File uploadFile, final Map<String, Object> extensions, final WosUploadCallback callback) {
        //先获取token,支撑上传
        this.asyncGetToken(new WosGetTokenCallback() {
            @Override
            public void onSuccess(final WosToken wosToken) {
                //在临时线程中执行上传
                synchronized (processingTask) {
                // The lock is held while the task is submitted and its Future is stored. A worker
                // that starts at once therefore cannot finish and remove its entry before the
                // entry has been added.
                java.util.concurrent.Future<?> future = TemporaryThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        // Waits until the caller has stored this task's Future in the map.
                        synchronized (processingTask) { }
                        //捕获上传过程中的异常
                        try {
                            // Runs on the worker thread, so client creation never blocks the token
                            // callback.
                            initObsClient(wosToken);
                            String bucketName = "";
                            // Stays 3 only when the token carries no store entries. Otherwise it
                            // is taken from the same store entry as the bucket.
                            int cloudType = 3 ;
                            //选取上传桶
                            if (wosToken.store != null && !wosToken.store.isEmpty()) {
                                if (isTransCode && wosToken.store.size() > 1) {
                                    bucketName = wosToken.store.get(1).bucket;
                                    cloudType = wosToken.store.get(1).cloud_type;
                                } else {
                                    bucketName = wosToken.store.get(0).bucket;
                                    cloudType = wosToken.store.get(0).cloud_type;
                                }
                            }
                            String folderPath = "";
                            // String concatenation turns a missing objectKey into the key "null"
                            // instead of throwing.
                            folderPath += extensions.get("objectKey");
                            // 创建上传请求对象
                            PutObjectRequest request = new PutObjectRequest();
                            request.setFile(uploadFile);
                            request.setBucketName(bucketName);
                            request.setObjectKey(folderPath);
                            //设置进度监听器
                            request.setProgressListener(new ProgressListener() {
                                @Override
                                public void progressChanged(ProgressStatus status) {
                                    if (callback != null && status != null) {
                                        callback.onProgress(status.getTransferredBytes(), status.getTotalBytes());
                                    }
                                }
                            });
                            // Blocks the worker until the upload ends. Progress reaches the caller
                            // through the listener set above, on the same thread.
                            PutObjectResult obsObject = obsClient.putObject(request);
                            final int finalCloudType = cloudType;
                            // Both outcomes of URL resolution remove the map entry, so a finished
                            // upload can no longer be cancelled.
                            asyncGetUrl(uploadFile, extensions, finalCloudType, obsObject.getObjectUrl(), wosToken, new WosGetUrlCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    if (callback != null)
                                        callback.onSuccess(result);
                                    //移除map中的task
                                    processingTask.remove(uploadFile.getAbsolutePath());
                                }

                                @Override
                                public void onFail(String msg) {
                                    if (callback != null)
                                        callback.onFail(103, msg);
                                    //移除map中的task
                                    processingTask.remove(uploadFile.getAbsolutePath());
                                }
                            });
                        } catch (Exception e){
                            //移除map中的task
                            processingTask.remove(uploadFile.getAbsolutePath());
                            //将过期的token尝试移除,到时下次就会重新申请token
                            removeExpiredToken();
                            // Any failure, in either the upload or the client setup, drops the
                            // token so the next call fetches a fresh one. It is reported with code
                            // 103.
                            if (callback != null)
                                callback.onFail(103, e.getMessage());
                        }
                    }
                });
                //添加任务至map
                processingTask.put(uploadFile.getAbsolutePath(), future);
                }
            }

            @Override
            public void onFail(String msg) {
                // No worker was started at this point, so processingTask needs no cleanup.
                if (callback != null)
                    callback.onFail(103, msg);
            }
        });
    }

    /**
     * 同步上传
     * @param uploadFile  上传文件
     * @param extensions  扩展参数
     * @return Result
     */
    @Override
    public String syncUpload(File uploadFile, Map<String, Object> extensions) {
        try {

            // A null token ends the upload at once with a null result.
            WosToken token = this.syncGetToken();
            if (token == null)
                return null;

            initObsClient(token);
            String bucketName = "";
            int cloudType = 3 ;
            //选取上传桶
            if (token.store != null && !token.store.isEmpty()) {
                if (isTransCode && token.store.size() > 1) {
                    bucketName = token.store.get(1).bucket;
                    cloudType = token.store.get(1).cloud_type;
                } else {
                    bucketName = token.store.get(0).bucket;
                    cloudType = token.store.get(0).cloud_type;
                }
            }
            String folderPath = "";
            folderPath += extensions.get("objectKey");
            // 创建上传请求对象
            PutObjectRequest request = new PutObjectRequest();
            request.setFile(uploadFile);
            request.setBucketName(bucketName);
            request.setObjectKey(folderPath);

            // Blocks the calling thread. No progress listener is set on this path.
            PutObjectResult obsObject = obsClient.putObject(request);

            // Passes the selected store's cloud type and the object URL; the returned string
            // becomes the method's result.
            return syncGetUrl(uploadFile, extensions, cloudType, obsObject.getObjectUrl(), token);
        } catch (Exception e) {
            //将过期的token尝试移除,下次就会重新申请token
            removeExpiredToken();
            Log.e("obs-upload", "obs upload error:" + e.getMessage());
        }
        return null;
    }

    @Override
    public void cancelTask(String uploadFilePath) {
        // cancel(true) interrupts the worker if it is running. The entry is removed even when
        // cancel throws, and an unknown path does nothing.
        java.util.concurrent.Future<?> task = processingTask.get(uploadFilePath);
        if (task != null) {
            try {
                task.cancel(true);
            } catch (Exception e) {
                Log.e("obs-upload", "cancel task error:" + e.getMessage());
            }
            processingTask.remove(uploadFilePath);
        }
    }

}
