package im.whale.wos;

import im.whale.wos.http.WosToken;

/**
 * Answer of WosProcessor.asyncGetToken: the upload token (cached or fresh), or why there is none.
 */
public interface WosGetTokenCallback {

    void onSuccess(WosToken token);

    void onFail(String msg);
}
