/*
 * Holds username, password and cid for a login request, all public.
 */
package im.whale.alivia.login.entitys.req;

public class LoginReq {

    public String username;

    public String password;
    public String cid;
}
