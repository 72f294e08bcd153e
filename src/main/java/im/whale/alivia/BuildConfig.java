package im.whale.alivia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_FROM_CI = false;
  public static final String APPLICATION_ID = "im.whale.alivia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "china";
  public static final String WHALE_AC_API_URL = "https://login.service.example";
  public static final String WHALE_WOS_API_URL = "https://storage.service.example/";
  public static final int VERSION_CODE = 10005;
  public static final String VERSION_NAME = "1.0.0";
  public static final String FLUTTER_VERSION = "1.0.1";
}
