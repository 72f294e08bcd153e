/*
 * Holds three integer codes, 101 to 103, that name kinds of WOS failure.
 */
package im.whale.wos;

public class WOSConstant {


    /**
     * 未初始化
     */
    public static final int ERROR_CODE_NOT_INIT = 101;
    /**
     * 网络异常
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 102;


    /**
     * 其他异常
     */
    public static final int ERROR_CODE_OTHER_ERROR = 103;
}
