package im.whale.wos;

import android.content.Context;

import com.tellalor.base.utils.HandlerUtils;

import im.whale.wos.aws.AwsProcessor;
import im.whale.wos.bos.BOSProcessor;
import im.whale.wos.cos.COSProcessor;
import im.whale.wos.obs.OBSProcessor;
import im.whale.wos.oss.OSSProcessor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files to the company's object store. init picks the processor for the cloud (WOSType)
 * and its WOS server (BuildConfig.WHALE_&lt;type&gt;_URL); each upload gets a token there, puts the
 * file to the store under "&lt;companyId&gt;/mobile/&lt;uuid&gt;.&lt;ext&gt;" and reports the URL the WOS
 * server gives for it. Callbacks arrive on the main thread.
 */
public class WOSManager {
    private static volatile WOSManager instance;

    /** The key pair BodyInterceptor signs the WOS requests with. */
    public WOSConfig wosConfig = new WOSConfig();

    private String companyId;
    private WosProcessor processor;
    /** Uploads whose videos the WOS server transcodes (the token's second store). */
    private WosProcessor transCodeProcessor;

    public static WOSManager getInstance() {
        if (instance == null) {
            synchronized (WOSManager.class) {
                if (instance == null) instance = new WOSManager();
            }
        }
        return instance;
    }

    public void init(Context context, WOSType cloud, String companyId) {
        String url = baseUrl(cloud);
        this.companyId = companyId;
        processor = create(context, cloud, url, companyId, false);
        transCodeProcessor = create(context, cloud, url, companyId, true);
    }

    public void asyncUploadFile(File file, WosUploadCallback callback) {
        asyncUploadFile("", "", file, callback);
    }

    /**
     * @param appId  platform app id
     * @param extern module number
     */
    public void asyncUploadFile(String appId, String extern, File file, WosUploadCallback callback) {
        upload(processor, appId, extern, file, callback);
    }

    public void asyncUploadVideoCloudTranscodingBackup(String appId, String extern, File file, WosUploadCallback callback) {
        upload(transCodeProcessor, appId, extern, file, callback);
    }

    /** Stops the upload of this file (its absolute path). */
    public void cancelTask(String filePath) {
        if (processor != null) processor.cancelTask(filePath);
        if (transCodeProcessor != null) transCodeProcessor.cancelTask(filePath);
    }

    private void upload(WosProcessor target, String appId, String extern, File file, WosUploadCallback callback) {
        WosUploadCallback onMain = onMainThread(callback);
        if (target == null) {
            onMain.onFail(WOSConstant.ERROR_CODE_NOT_INIT, "WOSManager is not initialised");
            return;
        }
        Map<String, Object> extensions = new HashMap<>();
        extensions.put("appId", appId);
        extensions.put("extern", extern);
        extensions.put("objectKey", WOSConfig.getUploadUriKey(companyId, file.getName()));
        target.asyncUpload(file, extensions, onMain);
    }

    private static String baseUrl(WOSType cloud) {
        switch (cloud) {
            case COS: return BuildConfig.WHALE_COS_URL;
            case BOS: return BuildConfig.WHALE_BOS_URL;
            case AWS: return BuildConfig.WHALE_AWS_URL;
            case OBS: return BuildConfig.WHALE_OBS_URL;
            default: return BuildConfig.WHALE_OSS_URL;
        }
    }

    private static WosProcessor create(Context context, WOSType cloud, String url, String companyId, boolean transCode) {
        switch (cloud) {
            case COS: return new COSProcessor(context, url, companyId, transCode);
            case BOS: return new BOSProcessor(context, url, companyId, transCode);
            case AWS: return new AwsProcessor(context, url, companyId, transCode);
            case OBS: return new OBSProcessor(context, url, companyId, transCode);
            default: return new OSSProcessor(context, url, companyId, transCode);
        }
    }

    /** The callers update their screens in the callbacks, so these are posted to the main thread. */
    private static WosUploadCallback onMainThread(WosUploadCallback callback) {
        return new WosUploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (callback != null) HandlerUtils.getMainHandler().post(() -> callback.onSuccess(url));
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (callback != null) HandlerUtils.getMainHandler().post(() -> callback.onFail(errorCode, msg));
            }

            @Override
            public void onProgress(long current, long total) {
                if (callback != null) HandlerUtils.getMainHandler().post(() -> callback.onProgress(current, total));
            }
        };
    }
}
