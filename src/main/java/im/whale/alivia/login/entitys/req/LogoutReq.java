/*
 * Holds only the cid for a logout request, as a public field.
 */
package im.whale.alivia.login.entitys.req;

public class LogoutReq {
    public String cid;
}
