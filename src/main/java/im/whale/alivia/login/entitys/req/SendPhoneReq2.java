/*
 * Carries phone, send_type and an optional code, with no check_phone_exist or ccc field and no
 * empty constructor.
 */
package im.whale.alivia.login.entitys.req;

import android.text.TextUtils;

public class SendPhoneReq2 {

    public String phone;
    public String code;
    public int send_type;

    public SendPhoneReq2(String phone, int send_type) {
        this.phone = phone;
        this.send_type = send_type;
    }

    /**
     * The second argument is stored in send_type even though the parameter is named code_type.
     */
    public SendPhoneReq2(String phone, int code_type, String code) {
        this.phone = phone;
        this.send_type = code_type;
        this.code = code;
    }

    @Override
    public String toString() {
        // An empty or null code gives the short form; for example phone "123", send_type 1 and no
        // code print without a code part.
        return TextUtils.isEmpty(code) ? "SendPhoneReq{" +
                "phone='" + phone + '\'' +
                ", type=" + send_type +
                '}' : "SendPhoneReq{" +
                "phone='" + phone + '\'' +
                ", type=" + send_type +
                ", code='" + code + '\'' +
                '}';
    }
}
