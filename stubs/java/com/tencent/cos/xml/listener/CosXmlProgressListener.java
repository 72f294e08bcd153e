// Stand-in for Tencent COS's com.tencent.cos.xml.listener.CosXmlProgressListener (not served here): bytes
// sent so far out of the total, while an upload runs.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
