package im.whale.wos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String WHALE_AWS_URL = "https://wos-aws.vendor.example";
  public static final String WHALE_BOS_URL = "https://wos-baidu.vendor.example";
  public static final String WHALE_OSS_URL = "https://wos.vendor.example/";
  public static final String WHALE_OBS_URL = "https://wos-passflow.customer-b.example";
  public static final String WHALE_COS_URL = "https://wos-tx.vendor.example/";
  public static final String WHALE_LOTUS_URL = "https://wos-digstore.customer-a.example";
  public static final String LIBRARY_PACKAGE_NAME = "im.whale.wos";
  public static final String BUILD_TYPE = "release";
}
