package im.whale.alivia.mine.http.request;

import java.io.Serializable;

/**
 * QR login to a web console. The same request goes out three times with a different behavior:
 * "scan" when the code is read, then "login" or "cancel" from the confirmation page, which gets it
 * as a Serializable extra.
 */
public class LoginByQrCodeReq implements Serializable {
    public String behavior;
    public String cloud;
    public String group_id;
    public String group_type;
    public int platform;
}
