/*
 * Carries a phone number, a code type and an optional code for a phone check request. The fields
 * are public, so they can be read and set directly without getters.
 */
package im.whale.alivia.login.entitys.req;

import android.text.TextUtils;

public class CheckPhoneReq {

    public String phone;
    public String code;
    public int code_type;

    /**
     * Leaves code null, which makes toString print only phone and type.
     */
    public CheckPhoneReq(String phone, int send_type) {
        this.phone = phone;
        this.code_type = send_type;
    }

    public CheckPhoneReq(String phone, int code_type, String code) {
        this.phone = phone;
        this.code_type = code_type;
        this.code = code;
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for both null and the empty string, so either prints without
        // the code part.
        return TextUtils.isEmpty(code) ? "SendPhoneReq{" +
                "phone='" + phone + '\'' +
                ", type=" + code_type +
                '}' : "SendPhoneReq{" +
                "phone='" + phone + '\'' +
                ", type=" + code_type +
                ", code='" + code + '\'' +
                '}';
    }
}
