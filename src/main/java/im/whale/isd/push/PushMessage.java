/*
 * Plain holder for one push: message id, title, body and the parsed custom content.
 */
package im.whale.isd.push;

import im.whale.isd.push.bean.PushCustomContent;

public class PushMessage {
    public long id;
    public String title = "";
    public String content = "";
    public PushCustomContent customContent;
}
