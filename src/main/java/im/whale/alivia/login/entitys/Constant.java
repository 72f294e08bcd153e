/*
 * Holds shared constants for login screens: URI strings on one custom scheme, string and int codes
 * for file selection and file types, and int flags telling which page the login screen opens next.
 */
package im.whale.alivia.login.entitys;

public class Constant {
    public static final String PASSENGER_FLOW = "alivia://data";
    public static final String SHOP_PATROL = "alivia://shopPatrol";
    public static final String TIME_MACHINE = "alivia://timeMachine";
    public static final String UPDATE_APP = "alivia://updateApp";

    public static final String DAM_FILE_ALL_SELECT = "1";
    public static final String DAM_FILE_UNSELECT_ALL = "2";
    public static final int DAM_DOC_TYPE_FOLDER = 3;
    public static final int DAM_FILE_TYPE_IMG = 4;
    public static final int DAM_FILE_TYPE_VIDEO = 6;
    public static final int DAM_FILE_TYPE_OTHER = 8;

    //登录页条转注册/忘记密码标志
    public static final int REGISTER_PAGE_RGE = 0;//注册
    public static final int REGISTER_PAGE_PSW = 1;//忘记密码
    /**
     * The four page flags run 0 to 3 with no gaps or repeats, so a receiver can switch on them
     * without ambiguity.
     */
    public static final int REGISTER_PAGE_FID = 2;
    public static final int REGISTER_PAGE_AGN = 3;

}
