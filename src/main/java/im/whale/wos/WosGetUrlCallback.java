package im.whale.wos;

/**
 * Answer of WosProcessor.asyncGetUrl: the URL the WOS server gives for an uploaded object.
 */
public interface WosGetUrlCallback {

    void onSuccess(String url);

    void onFail(String msg);
}
