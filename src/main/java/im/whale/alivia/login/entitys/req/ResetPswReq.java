/*
 * Carries code, new password, phone and ccc for a password reset, with public fields and an empty
 * constructor for field-by-field filling.
 */
package im.whale.alivia.login.entitys.req;

public class ResetPswReq {

    public String code;
    public String newPassword;
    public String phone;

    public String ccc;


    public ResetPswReq() {
    }

    /**
     * The password argument is stored in newPassword; ccc stays null unless set afterwards.
     */
    public ResetPswReq(String code, String password, String phone) {
        this.code = code;
        this.newPassword = password;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ResetPswReq{" +
                "code='" + code + '\'' +
                ", newPassword='" + newPassword + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
