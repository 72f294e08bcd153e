package im.whale.wos;

/**
 * Outcome of one upload through WOSManager, delivered on the main thread: progress in bytes, then
 * either the object's URL or an error code (WOSConstant, or the store's HTTP status) with a message.
 */
public interface WosUploadCallback {

    void onSuccess(String url);

    void onFail(int errorCode, String msg);

    void onProgress(long current, long total);
}
