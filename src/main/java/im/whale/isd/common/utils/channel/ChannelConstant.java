/*
 * String constants naming the distribution channels; CHANNEL_WHALE is the fallback channel in
 * ChannelUtils when the APK carries none.
 */
package im.whale.isd.common.utils.channel;

public class ChannelConstant {
    public static final String CHANNEL_YYB = "YYB";//应用宝
    public static final String CHANNEL_HUAWEI = "Huawei";//华为
    public static final String CHANNEL_OPPO = "OPPO";
    public static final String CHANNEL_VIVO = "VIVO";
    public static final String CHANNEL_XIAOMI = "Xiaomi";
    public static final String CHANNEL_WHALE = "Whale";
}
