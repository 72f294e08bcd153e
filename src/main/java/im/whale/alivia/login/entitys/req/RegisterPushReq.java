/*
 * Carries a cid for push registration; app starts at 2 unless a caller overwrites it, and toString
 * prints both fields.
 */
package im.whale.alivia.login.entitys.req;

public class RegisterPushReq {

    public String cid;
    public int app = 2;

    @Override
    public String toString() {
        return "RegisterPushReq{" +
                "cid='" + cid + '\'' +
                ", app=" + app +
                '}';
    }
}
