// Stand-in for Baidu BCE's Android SDK com.baidubce.auth.BceCredentials (not served here): an access key
// pair.
package com.baidubce.auth;

public interface BceCredentials {
    String getAccessKeyId();

    String getSecretKey();
}
