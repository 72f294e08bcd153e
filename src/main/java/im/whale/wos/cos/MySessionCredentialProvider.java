/*
 * Feeds the COS SDK session credentials taken from one WosToken. The SDK calls fetchNewCredentials
 * when it needs credentials, and it always gets the keys of the token held since construction.
 */
package im.whale.wos.cos;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import im.whale.wos.http.WosToken;

public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
    private WosToken wosToken;

    public MySessionCredentialProvider(WosToken data) {
        wosToken = data;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        String accessKeyId = wosToken.token.credentials.accessKeyId;
        String accessKeySecret = wosToken.token.credentials.accessKeySecret;
        String securityToken = wosToken.token.credentials.securityToken;
        // The window starts when the SDK fetches, not when the token was issued. For example, now
        // = 1000 s and expired_in_sec = 1800 give a window from 1000 to 2800.
        long expiredTime = System.currentTimeMillis() / 1000;
        long expiration = expiredTime + wosToken.expired_in_sec;

        // 返回的 Credentials 需要包含 secretId、secretKey、token、startTime、expiredTime 这 5 个字段
        QCloudLifecycleCredentials qCloudLifecycleCredentials =
                new SessionQCloudCredentials(accessKeyId, accessKeySecret, securityToken, expiredTime, expiration);

        return qCloudLifecycleCredentials;
    }
}
