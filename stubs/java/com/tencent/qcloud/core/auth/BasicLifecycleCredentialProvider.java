// Stand-in for Tencent Cloud's qcloud-foundation com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
// (not served here): keeps the credentials from fetchNewCredentials() until they stop being valid, then
// fetches new ones.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    @Override
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
            if (credentials == null) throw new QCloudClientException("fetchNewCredentials returned null");
        }
        return credentials;
    }

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
