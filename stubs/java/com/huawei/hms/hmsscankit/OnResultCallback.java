// Stand-in for Huawei HMS ScanKit's com.huawei.hms.hmsscankit.OnResultCallback (not served here): the
// codes a RemoteView found.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
