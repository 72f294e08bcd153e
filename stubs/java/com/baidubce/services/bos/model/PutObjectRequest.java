// Stand-in for Baidu BOS's Android SDK com.baidubce.services.bos.model.PutObjectRequest (not served here):
// upload of a local file to a key in a bucket; it keeps its HTTP call while running so cancel() can stop it.
package com.baidubce.services.bos.model;

import com.baidubce.services.bos.callback.BosProgressCallback;

import java.io.File;

import okhttp3.Call;

public class PutObjectRequest {
    private final String bucketName;
    private final String key;
    private final File file;
    private BosProgressCallback<PutObjectRequest> progressCallback;
    private volatile Call call;
    private volatile boolean cancelled;

    public PutObjectRequest(String bucketName, String key, File file) {
        this.bucketName = bucketName;
        this.key = key;
        this.file = file;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public BosProgressCallback<PutObjectRequest> getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(BosProgressCallback<PutObjectRequest> progressCallback) {
        this.progressCallback = progressCallback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Used by BosClient: the call now carrying this request. */
    public void attach(Call call) {
        this.call = call;
        if (cancelled) call.cancel();
    }

    public void cancel() {
        cancelled = true;
        Call running = call;
        if (running != null) running.cancel();
    }
}
