/*
 * Carries a single shop_id for requesting a user list.
 */
package im.whale.alivia.login.entitys.req;

public class UserListRequest {

    /**
     * 店铺id
     */
    public String shop_id;
}
