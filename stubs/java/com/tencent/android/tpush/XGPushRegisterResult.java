// Stand-in for Tencent push (TPNS)'s com.tencent.android.tpush.XGPushRegisterResult (not served here): the
// outcome of registering the device, with its push token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
