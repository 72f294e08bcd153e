// Stand-in for Tencent push (TPNS)'s com.tencent.android.tpush.XGPushBaseReceiver (not served here): the
// receiver the push service reports to. No push service runs here; a broadcast with one of the ACTION_*
// actions below and the EXTRA_* extras is turned into the matching callback (a test may also call the
// callbacks directly with message objects it builds).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_MSG_ID = "msg_id";
    /** long: a NotificationAction type, for ACTION_NOTIFICATION_CLICKED. */
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";

    /**
     * Only four callbacks are reached from broadcasts here; the unregister, tag, account,
     * attribute and tag-query callbacks never fire in this stub, whereas the TPNS SDK calls them
     * when those operations finish.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_TEXT_MESSAGE.equals(action)) {
            XGPushTextMessage message = new XGPushTextMessage();
            message.setTitle(intent.getStringExtra(EXTRA_TITLE));
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            message.setCustomContent(intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
            message.setMsgId(intent.getLongExtra(EXTRA_MSG_ID, 0));
            onTextMessage(context, message);
        } else if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
            XGPushShowedResult message = new XGPushShowedResult();
            message.setTitle(intent.getStringExtra(EXTRA_TITLE));
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            message.setCustomContent(intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
            message.setMsgId(intent.getLongExtra(EXTRA_MSG_ID, 0));
            onNotificationShowedResult(context, message);
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            XGPushClickedResult message = new XGPushClickedResult();
            message.setTitle(intent.getStringExtra(EXTRA_TITLE));
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            message.setCustomContent(intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
            message.setMsgId(intent.getLongExtra(EXTRA_MSG_ID, 0));
            message.setActionType(intent.getLongExtra(EXTRA_ACTION_TYPE, NotificationAction.clicked.getType()));
            onNotificationClickedResult(context, message);
        } else if (ACTION_REGISTER_RESULT.equals(action)) {
            XGPushRegisterResult result = new XGPushRegisterResult();
            result.setToken(intent.getStringExtra(EXTRA_TOKEN));
            // A broadcast without error_code reports 0, the code TPNS uses for success, so a
            // missing extra reads as a successful registration.
            onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), result);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String accountName);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String accountName);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult message);
}
