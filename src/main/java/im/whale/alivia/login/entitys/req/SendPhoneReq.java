/*
 * Carries phone, type, optional code, check_phone_exist and ccc for sending a phone code. Three
 * constructors cover the empty, phone-plus-type and phone-type-code cases, with public fields for
 * the rest.
 */
package im.whale.alivia.login.entitys.req;

import android.text.TextUtils;

public class SendPhoneReq {

    public String phone;
    public String code;
    public int type;
    /**
     * As a primitive boolean it defaults to false, so a request built by either argument
     * constructor carries false.
     */
    public boolean check_phone_exist;
    public String ccc;

    public SendPhoneReq() {
    }

    public SendPhoneReq(String phone, int send_type) {
        this.phone = phone;
        this.type = send_type;
    }

    /**
     * Adds code to the two-argument form; check_phone_exist stays false and ccc stays null.
     */
    public SendPhoneReq(String phone, int code_type, String code) {
        this.phone = phone;
        this.type = code_type;
        this.code = code;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(code) ? "SendPhoneReq{" +
                "phone='" + phone + '\'' +
                ", type=" + type +
                '}' : "SendPhoneReq{" +
                "phone='" + phone + '\'' +
                ", type=" + type +
                ", code='" + code + '\'' +
                '}';
    }
}
