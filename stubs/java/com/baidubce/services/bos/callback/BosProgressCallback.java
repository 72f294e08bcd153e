// Stand-in for Baidu BOS's Android SDK com.baidubce.services.bos.callback.BosProgressCallback (not served
// here): told the bytes sent so far out of the total while an upload runs; override onProgress.
package com.baidubce.services.bos.callback;

public class BosProgressCallback<T> {
    public void onProgress(T request, long currentSize, long totalSize) {
    }
}
