/*
 * Integer codes used in bridge replies. Result_OK and Result_Fail fill the result field, and the
 * other negative values fill the code field of failure replies. For example, -5 is sent when
 * authorization is denied.
 */
package im.whale.isd.common.widget.webview.js;

public class JsResult {
    public static final int Result_OK = 0;
    public static final int Result_Fail = -1;
    public static final int Code_None = -2;
    public static final int Code_Java_Exception = -3;
    public static final int Code_IllegalArgument = -4;//illegal arguments
    public static final int AUTHORIZE_FAIL = -5;//authorization failed
    public static final int SERVER_BUSY = -6;
    public static final int NOT_SUPPORT = -7;

    public static final int Code_Busy = -100;
}
