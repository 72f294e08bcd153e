/*
 * Carries just a username, as a public field, for a zone request.
 */
package im.whale.alivia.login.entitys.req;

public class ZoneReq {
    public String username;
}
