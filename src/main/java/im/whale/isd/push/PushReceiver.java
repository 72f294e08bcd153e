/*
 * Receives Tencent push SDK broadcasts and turns the shown, clicked, cleared and pass-through
 * message callbacks into PushMessage objects, which are forwarded to the PushManager singleton.
 * Each of those callbacks copies the title, content and message id, and converts the custom
 * content string into PushCustomContent with ModelUtils.create. The registration, tag, account,
 * attribute and query callbacks do nothing with their results.
 */
package im.whale.isd.push;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tellalor.framework.model.ModelUtils;

import im.whale.isd.push.bean.PushCustomContent;

public class PushReceiver extends XGPushBaseReceiver {

    private static final String TAG = "PushReceiver";


    /**
     * 透传
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.e(TAG, "onTextMessage:" + message.getContent());
        // Builds the message the same way as the two notification callbacks below and forwards it
        // to onTextMessage.
        PushMessage pushMessage = new PushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        // Custom content arrives as a string; ModelUtils.create maps it onto PushCustomContent.
        pushMessage.customContent = ModelUtils.create(message.getCustomContent(), PushCustomContent.class);
        pushMessage.id = message.getMsgId();
        PushManager.getInstance().onTextMessage(pushMessage);
    }

    /**
     * 通知被打开  和  通知被清除
     */
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        // When either argument is null, no message is built and nothing is logged.
        if (context == null || message == null) {
            return;
        }
        PushMessage pushMessage = new PushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.customContent = ModelUtils.create(message.getCustomContent(), PushCustomContent.class);
        pushMessage.id = message.getMsgId();

        // Stays empty for action types other than clicked and delete; in that case nothing is
        // forwarded and only the bare log prefix is written.
        String text = "";
        // The action type decides the route: the clicked code goes to onClickNotify and the delete
        // code goes to onCleanNotify.
        if (message.getActionType() == NotificationAction.clicked.getType()) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
            PushManager.getInstance().onClickNotify(pushMessage);
        } else if (message.getActionType() == NotificationAction.delete.getType()) {
            // 通知被清除
            text = "通知被清除 :" + message;
            PushManager.getInstance().onCleanNotify(pushMessage);
        }

        Log.e(TAG, "广播接收到通知:" + text);
    }

    /**
     * 通知展示
     */
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {
        Log.e(TAG, "onNotificationShowedResult:" + message.getContent());

        // A notification the SDK has displayed is forwarded to onNotifyMessage.
        PushMessage pushMessage = new PushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.customContent = ModelUtils.create(message.getCustomContent(), PushCustomContent.class);
        pushMessage.id = message.getMsgId();
        PushManager.getInstance().onNotifyMessage(pushMessage);
    }

    /**
     * 反注册的回调
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {


    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {


    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {


    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {


    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {


    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {


    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {


    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String data, String operateName) {

    }

    /**
     * Registration results are not passed on here, so no registration callback of PushListener is
     * triggered by this receiver.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }
}
