// Stand-in for Tencent Cloud's qcloud-foundation com.tencent.qcloud.core.auth.QCloudCredentialProvider
// (not served here): where a CosXmlService gets the credentials for each request.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public interface QCloudCredentialProvider {
    QCloudLifecycleCredentials getCredentials() throws QCloudClientException;
}
