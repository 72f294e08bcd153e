/*
 * String constants naming user-track events for visits to the store overview, store data, shop
 * tour and user centre pages.
 */
package im.whale.isd.common;

public class UserTrackEventConst {
    /**
     * 用户访问门店总览
     */
    public static final String USER_TRACK_EVENT_STORE_OVERVIEW = "store_overview";
    /**
     * 用户访问门店数据
     */
    public static final String USER_TRACK_EVENT_STORE_DATA = "store_data";
    /**
     * 用户访问 门店体检
     */
    public static final String USER_TRACK_EVENT_SHOP_TOUR = "shop_tour";

    //用户访问我的
    public static final String USER_TRACK_EVENT_USER_CENTER = "user_center";
}
