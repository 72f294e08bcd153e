package im.whale.wos;

/**
 * Automatically generated file. DO NOT MODIFY
 * (Here kept by hand: the WOS server URLs per store are settings that WOSManager.init reads, so they
 * are not final; point them at another server before init.)
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static String WHALE_AWS_URL = "https://wos-aws.vendor.example";
  public static String WHALE_BOS_URL = "https://wos-baidu.vendor.example";
  public static String WHALE_OSS_URL = "https://wos.vendor.example/";
  public static String WHALE_OBS_URL = "https://wos-passflow.customer-b.example";
  public static String WHALE_COS_URL = "https://wos-tx.vendor.example/";
  public static String WHALE_LOTUS_URL = "https://wos-digstore.customer-a.example";
  public static final String LIBRARY_PACKAGE_NAME = "im.whale.wos";
  public static final String BUILD_TYPE = "release";
}
