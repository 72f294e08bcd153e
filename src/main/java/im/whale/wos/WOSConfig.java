package im.whale.wos;

import java.util.UUID;

public class WOSConfig {
    /**
     * The app's WOS key pair, read by BodyInterceptor: the credential is named in each request, the
     * secret (Base64) signs it. Placeholders, as OkHttpDns's account; set them for a real WOS server.
     */
    public String credential = "YOUR_WOS_CREDENTIAL";
    public String secret = "WU9VUl9XT1NfU0VDUkVU"; // Base64 of "YOUR_WOS_SECRET"

    /**
     * 获取文件存储路径
     *
     * @param fileName  文件名称
     * @param extraName 额外的标记，可以是文件路径
     */
    public static String getUploadUriKey(String extraName, String fileName) {
        // Only the suffix from the last dot is kept, and the name becomes a random UUID. For
        // example, ("shop", "a.b.jpg") gives "shop/mobile/<uuid>.jpg". A name without a dot gets
        // no suffix.
        int dotIndex = fileName.lastIndexOf(".");
        String fileSuffix = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
        String uuidName = UUID.randomUUID() + fileSuffix;
        return String.format("%s/mobile/%s", extraName, uuidName);
    }


    /**
     * 存储WOS token的本地Key
     *
     * @param prefix 前缀，由开发者指定
     */
    public static String getWOSTokenKey(String prefix) {
        return String.format("%s_wos_token", prefix);
    }
}
