/*
 * Callbacks a push consumer implements for registration results, shown, clicked, cleared and
 * pass-through messages, plus adding a tag.
 */
package im.whale.isd.push;

public interface PushListener {
    void onRegisterSuccess(String token);

    void onRegisterFailed(int code, String msg);

    void onNotifyMessage(PushMessage message);

    void onClickNotify(PushMessage message);

    void onCleanNotify(PushMessage message);

    void onTextMessage(PushMessage message);

    void addTag(String tag);
}
