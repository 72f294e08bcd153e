// Stand-in for Tencent push (TPNS)'s com.tencent.android.tpush.XGPushTextMessage (not served here): a pass-through (data) message,
// with its title, content, custom content (JSON text) and message id.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private String title = "";
    private String content = "";
    private String customContent = "";
    private long msgId;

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
        return "XGPushTextMessage{msgId=" + msgId + ", title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
    }
}
