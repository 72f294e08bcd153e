/*
 * Carries sign-up fields: code, password, phone, ccc, real_name and mail, all public. The empty
 * constructor lets callers fill fields one by one.
 */
package im.whale.alivia.login.entitys.req;

public class RegisterReq {

    public String code;
    public String password;
    public String phone;
    public String ccc;
    public String real_name;
    public String mail;

    public RegisterReq() {
    }

    /**
     * Leaves ccc and mail null; callers that need them set the public fields after construction.
     */
    public RegisterReq(String code, String password, String phone, String real_name) {
        this.code = code;
        this.password = password;
        this.phone = phone;
        this.real_name = real_name;
    }

    @Override
    public String toString() {
        // toString leaves out ccc, real_name and mail.
        return "RegisterReq{" +
                "code='" + code + '\'' +
                ", password='" + password + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
