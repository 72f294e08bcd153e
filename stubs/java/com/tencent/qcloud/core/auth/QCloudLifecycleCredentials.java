// Stand-in for Tencent Cloud's qcloud-foundation com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
// (not served here): a key pair valid from a start time to an expiry time (seconds since the epoch).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    /** "start;expiry", in seconds. */
    String getKeyTime();

    boolean isValid();
}
