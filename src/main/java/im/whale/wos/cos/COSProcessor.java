/*
 * Uploads a file to Tencent COS with temporary credentials, then resolves the final file URL
 * through the inherited URL calls. The asynchronous and synchronous paths follow the same steps:
 * get a token, build or reuse the COS client in initCOS, and pick the bucket from the token's
 * store list. They then put the object under params "objectKey" and record the request in
 * processingTask so cancelTask can find it. A COS 403 or client error code 200032 drops the cached
 * token through removeExpiredToken, so a later upload fetches a fresh one; the current upload
 * still fails.
 */
package im.whale.wos.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import im.whale.wos.WosGetTokenCallback;
import im.whale.wos.WosGetUrlCallback;
import im.whale.wos.WosProcessor;
import im.whale.wos.WosUploadCallback;
import im.whale.wos.http.WosToken;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class COSProcessor extends WosProcessor {

    private static final String TAG = "WOS_COS";

    /**
     * Keyed by the file's absolute path, so a second upload of the same file replaces the earlier
     * entry. The callbacks use remove(key, value), which leaves a newer request for the same path
     * in place.
     */
    protected ConcurrentHashMap<String, PutObjectRequest> processingTask =  new ConcurrentHashMap<>();

    private CosXmlService cos;
    private Context context;

    /**
     * The COS client is not built here; it is created lazily once the first token arrives.
     * companyId and isTransCode are inherited fields that drive the token and store choice.
     */
    public COSProcessor(Context context, String url, String companyId, boolean isTransCode) {
        this.context = context;
        this.companyId = companyId;
        this.isTransCode = isTransCode;

        initRetrofit(url);
        Log.e(TAG, "cos init");
    }

    /**
     * Builds the client once and reuses it, along with the credential provider made from that
     * first token, until the inherited retryInit flag is set. The region stays empty if the token
     * has no store list.
     */
    private void initCOS(Context context, WosToken data) {
        if (cos == null || retryInit) {
            retryInit = false;
            //使用cos自带的ICredentialProvider方式
            MySessionCredentialProvider credentialProvider = new MySessionCredentialProvider(data);

            String region = "";
            if (data.store != null && !data.store.isEmpty()) {
                // Same index rule as the bucket: with isTransCode true and two stores, store[1] is
                // used; with a single store, store[0] is used even when transcoding.
                if (isTransCode && data.store.size() > 1) region = data.store.get(1).region;
                else region = data.store.get(0).region;
            }

            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(region)
                    .isHttps(true)
                    .builder();

            cos = new CosXmlService(context, serviceConfig, credentialProvider);
        }
    }

    @Override
    public void asyncUpload(File file, Map<String, Object> params, WosUploadCallback callback) {
        asyncGetToken(new WosGetTokenCallback() {
            @Override
            public void onSuccess(WosToken data) {
                initCOS(context, data);

                String bucket = "";
                if (data.store != null && !data.store.isEmpty()) {
                    if (isTransCode && data.store.size() > 1) bucket = data.store.get(1).bucket;
                    else bucket = data.store.get(0).bucket;
                }
                // String concatenation turns a missing "objectKey" into the object key "null"
                // rather than failing.
                String filenameKey = "" + params.get("objectKey");
                String filePath = file.getPath();

                //对象在存储桶中的位置，即称对象键。
                String cosPath = filenameKey;
                PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, filePath);
                // Registered before the upload starts so cancelTask can stop it while bytes are in
                // flight.
                processingTask.put(file.getAbsolutePath(), putObjectRequest);

                //设置进度回调
                putObjectRequest.setProgressListener(new CosXmlProgressListener() {
                    @Override
                    public void onProgress(long complete, long target) {
                        if (callback != null) callback.onProgress(complete, target);
                    }
                });

                cos.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
                    @Override
                    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                        processingTask.remove(file.getAbsolutePath(), putObjectRequest);
                        // The upload's accessUrl and the same token are handed on to get the final
                        // URL; a failed URL lookup is reported with code 103.
                        asyncGetUrl(file, params, 4, result.accessUrl, data, new WosGetUrlCallback() {
                            @Override
                            public void onSuccess(String url) {
                                if (callback != null) callback.onSuccess(url);
                            }

                            @Override
                            public void onFail(String error) {
                                if (callback != null) callback.onFail(103, error);
                            }
                        });
                    }

                    @Override
                    public void onFail(com.tencent.cos.xml.model.CosXmlRequest request,
                                       CosXmlClientException clientException, CosXmlServiceException serviceException) {
                        processingTask.remove(file.getAbsolutePath(), putObjectRequest);
                        // Each non-null exception produces its own onFail call, the service one
                        // with its HTTP status and the client one with 103.
                        if (serviceException != null) {
                            if (serviceException.getStatusCode() == 403) {//token已过期，需要重新获取
                                removeExpiredToken();
                            }
                            if (callback != null) {
                                callback.onFail(serviceException.getStatusCode(), serviceException.getMessage());
                            }
                        }
                        if (clientException != null) {
                            if (clientException.errorCode == 200032) {//token已过期，需要重新获取
                                removeExpiredToken();
                            }
                            if (callback != null) {
                                callback.onFail(103, clientException.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String error) {
                if (callback != null) callback.onFail(103, error);
            }
        });
    }

    @Override
    public String syncUpload(File file, Map<String, Object> params) {
        // Blocks the calling thread for the token fetch, the upload and the URL lookup.
        WosToken token = syncGetToken();

        // A missing token yields null with no error detail, the same result as a failed upload.
        if (token == null) return null;

        initCOS(context, token);

        String bucket = "";
        if (token.store != null && !token.store.isEmpty()) {
            if (isTransCode && token.store.size() > 1) bucket = token.store.get(1).bucket;
            else bucket = token.store.get(0).bucket;
        }
        String filenameKey = "" + params.get("objectKey");

        //对象在存储桶中的位置，即称对象键。
        String cosPath = filenameKey;
        String filePath = file.getPath();
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, filePath);
        processingTask.put(file.getAbsolutePath(), putObjectRequest);

        // Every failure path returns null after clearing the expired token if needed; the finally
        // block removes the task on success as well as on failure.
        try {
            CosXmlResult result = cos.putObject(putObjectRequest);
            return syncGetUrl(file, params, 4, result.accessUrl, token);
        } catch (CosXmlClientException e) {
            if (e.errorCode == 200032) {//token已过期，需要重新获取
                removeExpiredToken();
            }
            e.printStackTrace();
        } catch (CosXmlServiceException e) {
            if (e.getStatusCode() == 403) {//token已过期，需要重新获取
                removeExpiredToken();
            }
            Log.e("RequestId", e.getRequestId());//返回请求id,用来定位问题
            Log.e("ErrorCode", e.getErrorCode());//返回操作失败的具体code码，请查看Error错误码详解
        } finally {
            processingTask.remove(file.getAbsolutePath(), putObjectRequest);
        }

        return null;
    }

    @Override
    public void cancelTask(String id) {
        // id must be the same absolute path used as the key. If no client exists yet or the upload
        // already finished, nothing happens.
        PutObjectRequest task = processingTask.get(id);
        if (cos != null && task != null) {
            cos.cancel(task);
            processingTask.remove(id);
        }
    }
}
