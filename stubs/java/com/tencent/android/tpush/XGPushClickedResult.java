// Stand-in for Tencent push (TPNS)'s com.tencent.android.tpush.XGPushClickedResult (not served here): a notification the user opened or cleared (getActionType: a NotificationAction type),
// with its title, content, custom content (JSON text) and message id.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private String title = "";
    private String content = "";
    private String customContent = "";
    private long msgId;

    private long actionType;

    public long getActionType() {
        return actionType;
    }

    public void setActionType(long actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{msgId=" + msgId + ", title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
    }
}
