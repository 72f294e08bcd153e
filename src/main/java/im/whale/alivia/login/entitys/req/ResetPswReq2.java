/*
 * Holds the same code, password and phone as ResetPswReq, but stores the password in a field named
 * password and has no ccc field and no empty constructor.
 */
package im.whale.alivia.login.entitys.req;

public class ResetPswReq2 {

    public String code;
    public String password;
    public String phone;

    public ResetPswReq2(String code, String password, String phone) {
        this.code = code;
        this.password = password;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ResetPswReq2{" +
                "code='" + code + '\'' +
                ", newPassword='" + password + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
