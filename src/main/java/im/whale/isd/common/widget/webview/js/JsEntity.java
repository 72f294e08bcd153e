/*
 * Plain holder for one bridge call: its URI, method, seqid, tag and callback function.
 */
package im.whale.isd.common.widget.webview.js;

import android.net.Uri;

public class JsEntity {
    public Uri uri;
    public String method;
    public int seqid;
    public String tag;
    public String function;
}
