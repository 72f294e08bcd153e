// Stand-in for Tencent COS's com.tencent.cos.xml.model.CosXmlRequest (not served here): a request to a
// bucket; it keeps its HTTP call while running so that CosXmlService.cancel can stop it.
package com.tencent.cos.xml.model;

import okhttp3.Call;

public abstract class CosXmlRequest {
    private final String bucket;
    private volatile Call call;
    private volatile boolean cancelled;

    protected CosXmlRequest(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Used by CosXmlService: the call now carrying this request. */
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
