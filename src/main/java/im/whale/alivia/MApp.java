/*
 * Sets up the app process once, at launch, running each module's start-up in a fixed order. Steps
 * that need no consent run on every launch: BizPermissionManager, the OkHttp interceptors,
 * ConfigCenter, the Router activity tracking, web, chat, ARouter and the direct Retrofit client.
 * Analytics, crash reporting, image loading, push, the Flutter engine group and the i18n patch
 * updater start only when the stored privacy_agree flag is true, or later when firstAgreePrivacy
 * runs. The consent steps appear twice, in init and in firstAgreePrivacy, in the same order, so a
 * change to one list must be made in the other.
 */
package im.whale.alivia;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.target.ViewTarget;
import com.caverock.androidsvg.SVG;
import com.im.whale.base.direct_retrofit.BaseDirectRetrofit;
import com.im.whale.base.direct_retrofit.BaseDirectRetrofitCallback;
import com.im.whale.base.direct_retrofit.DirectRetrofitConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tellalor.Settings;
import com.tellalor.XApp;
import com.tellalor.base.manager.SystemEventManager;
import com.tellalor.base.utils.AppUtils;
import com.tellalor.base.utils.SpUtils;
import com.tellalor.framework.client.OkHttpClientUtil;

import dagger.hilt.android.HiltAndroidApp;

import im.whale.alivia.chat.ChatManager;
import im.whale.alivia.common.HostOverrideInterceptor;
import im.whale.alivia.common.URLConst;
import im.whale.alivia.common.router.Router;
import im.whale.alivia.flutter.FlutterEngineManager;
import im.whale.alivia.i18n.I18nManager;
import im.whale.alivia.permissions.BizPermissionManager;
import im.whale.alivia.web.AliviaWeb;
import im.whale.analytics.WhaleAnalytics;
import im.whale.event.wevent.WhaleDataAPI;
import im.whale.isd.branch.BranchManager;
import im.whale.isd.common.DataCenter;
import im.whale.isd.common.EventConst;
import im.whale.isd.common.config.ConfigCenter;
import im.whale.isd.common.http.HeaderInterceptor;
import im.whale.isd.common.http.TokenInterceptor;
import im.whale.isd.common.resource.I18NPatchUpdater;
import im.whale.isd.common.track.AnalyticsActivityLifecycleCallback;
import im.whale.isd.common.track.AnalyticsKeyEnum;
import im.whale.isd.common.utils.AppNetworkUtils;
import im.whale.isd.common.utils.LanguageUtils;
import im.whale.isd.common.utils.TrackUtil;
import im.whale.isd.common.utils.UpdateUtils;
import im.whale.isd.common.utils.XLog;
import im.whale.isd.common.utils.channel.ChannelUtils;
import im.whale.isd.common.utils.glide.SvgDecoder;
import im.whale.isd.common.utils.glide.SvgDrawableTranscoder;
import im.whale.isd.push.PushListener;
import im.whale.isd.push.PushManager;
import im.whale.isd.push.PushMessage;
import im.whale.isd.push.bean.PushCustomContent;
import im.whale.wos.WLogger;
import im.whale.wos.WOSGlide;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

@HiltAndroidApp
public class MApp extends Hilt_MApp {

  /**
   * Byte limit for Glide's disk cache, which InternalCacheDiskCacheFactory keeps in a folder named
   * glide_cache under the app's internal cache directory.
   */
  private static final long MAX_CACHE_DISK_SIZE = 1484406784L;
  /**
   * 66 × 1024 × 1024 = 69,206,016 bytes. initGlide gives this same limit to both the memory cache
   * and the bitmap pool, so together they can hold up to 138,412,032 bytes.
   */
  private static final int MAX_CACHE_MEMORY_SIZE = 1024 * 1024 * 66;

  static {
    // SmartRefreshLayout 2 refreshes and loads more only with a header and a footer (the lists set none).
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
  }

  /**
   * Logs, then returns, URLConst's current server base URL. initDirectRetrofit passes
   * BaseDirectRetrofit a reference to this method, not a fixed string, so the URL is read again
   * each time BaseDirectRetrofit asks for it.
   */
  @Override
  public String getServerUrl() {
    XLog.d("server url :x:: " + URLConst.getServerBaseUrl());
    return URLConst.getServerBaseUrl();
  }

  @Override
  protected void init() {
    super.init();
    DataCenter.getInstance().setIsPrivate(BranchManager.Companion.isPrivate());
    BizPermissionManager.init();
    // The interceptors are registered by class, ahead of every module set up below. The host
    // override comes in a second call, after the token and header interceptors.
    OkHttpClientUtil.addInterceptors(List.of(TokenInterceptor.class, HeaderInterceptor.class));
    // Hosts written in code go where the host-override setting says (URLConst.KEY_HOST_OVERRIDE).
    OkHttpClientUtil.addInterceptors(List.of(HostOverrideInterceptor.class));
    ConfigCenter.init(this);
    initLifecycle();
    AliviaWeb.initWebModule(this);
    ChatManager.init(this);
    ARouter.init(this);
    initDirectRetrofit();
    // Consent gate: the steps inside run only when SpUtils returns true for privacy_agree.
    // Otherwise they wait for firstAgreePrivacy, which runs the same steps in the same order.
    if (SpUtils.getBoolean("privacy_agree")) {
      initDataSDK();
      DataCenter.getInstance().init();
      SystemEventManager.getInstance().initNetworkMonitor(this);
      // The i18n flag is the inverse of I18nManager.isChina(): it is true when isChina() returns
      // false.
      ChannelUtils.setIsI18n(!I18nManager.isChina());
      Settings.get().init();
      // The version code is passed as a decimal string, so 10005 becomes "10005".
      UpdateUtils.checkUpdateAppSuccess(String.valueOf(BuildConfig.VERSION_CODE));
      initBugly();
      initGlide();
      initPush();
      initFlutterEngine();
      I18NPatchUpdater.init(this);
    }
  }

  private void initFlutterEngine() {
    FlutterEngineManager.getInstance().setupEngineGroup(this);
  }

  /**
   * The device id comes from WhaleDataAPI's Android ID and is set before initCrashReport, so
   * reports carry it from the start. Uploads are allowed from this process, and the false argument
   * turns Bugly's debug mode off.
   */
  private void initBugly() {
    final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
    strategy.setUploadProcess(true);
    CrashReport.setDeviceId(getApplicationContext(), WhaleDataAPI.getAndroidID(this));
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
  }

  /**
   * Starts analytics in this order: the data SDK, activity and network tracking, the WLogger
   * route, the analytics token with its preset properties, and last TrackUtil.startup.
   */
  private void initDataSDK() {
    TrackUtil.initWhaleData(this, URLConst.getLogServerCloudType(), false);
    registerActivityLifecycleCallbacks(new AnalyticsActivityLifecycleCallback());
    // The network status that events and the Flutter pages read.
    AppNetworkUtils.registerNetworkCallback(this);
    // Every event that WLogger reports is forwarded, with the same id and attributes, to
    // TrackUtil.trackData.
    WLogger.setDataTracker(new WLogger.DataTracker() {
      @Override
      public void track(@NonNull String eventId, @NonNull Map<String, Object> attributes) {
        TrackUtil.trackData(eventId, attributes);
      }
    });
    TrackUtil.initAnalytics(this, "YOUR_ANALYTICS_TOKEN");
    JSONObject jsonObject = new JSONObject();
    // JSONObject.put declares JSONException, hence the try. If any call in it throws, the
    // remaining preset, language and test-environment calls are skipped, but TrackUtil.startup
    // below still runs.
    try {
      jsonObject.put(AnalyticsKeyEnum.Brand.getKey(), Build.BRAND);
      jsonObject.put(AnalyticsKeyEnum.Channel.getKey(), ChannelUtils.getChannel(this));
      jsonObject.put(AnalyticsKeyEnum.AppPkgId.getKey(), getPackageName());
      jsonObject.put(AnalyticsKeyEnum.Platform.getKey(), "Android");
      jsonObject.put(AnalyticsKeyEnum.AppVersion.getKey(), AppUtils.getAppVersionName(this));
      WhaleAnalytics.registerPresetProp(jsonObject);
      WhaleAnalytics.setLanguage(LanguageUtils.getLanguage(XApp.self()));
      im.whale.analytics.sdk.WhaleDataAPI.setUpToTestEnv(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    TrackUtil.startup(false);
  }

  private void initGlide() {
    // Glide needs the tag id set before it loads into any view. Storing its request under
    // R.id.glide_tag leaves the plain View.setTag slot free for the app.
    ViewTarget.setTagId(R.id.glide_tag);
    GlideBuilder glideBuilder = new GlideBuilder();
    glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(this, "glide_cache", MAX_CACHE_DISK_SIZE));
    glideBuilder.setMemoryCache(new LruResourceCache(MAX_CACHE_MEMORY_SIZE));
    glideBuilder.setBitmapPool(new LruBitmapPool(MAX_CACHE_MEMORY_SIZE));
    // Glide.init must come before Glide.get; a get on an uninitialised Glide would build a default
    // instance, and the cache limits above would not apply.
    Glide.init(this, glideBuilder);
    // register adds the transcoder from SVG to PictureDrawable. append adds the decoder from
    // InputStream to SVG after any stream decoders that are already registered.
    Glide.get(this).getRegistry()
        .register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
        .append(InputStream.class, SVG.class, new SvgDecoder());
    WOSGlide.addImgVerify("Referer", "web.service.example");
  }

  /**
   * Starts push and attaches a listener. Among its callbacks only onClickNotify has an effect: it
   * logs whether the app is in front when a notification is opened.
   */
  private void initPush() {
    PushManager.getInstance().init(this);
    PushManager.getInstance().addPushListener(new PushListener() {
      @Override
      public void onRegisterSuccess(String uniqueId) {

      }

      @Override
      public void onRegisterFailed(int errCode, String msg) {

      }

      @Override
      public void addTag(String tag) {

      }

      @Override
      public void onTextMessage(PushMessage message) {

      }

      @Override
      public void onNotifyMessage(PushMessage message) {
        if (message != null) {
          final PushCustomContent customContent = message.customContent;
        }
      }

      @Override
      public void onClickNotify(PushMessage message) {
        boolean appFront = isAppFront();
        Log.e("onClickNotify", "====" + appFront);

      }

      @Override
      public void onCleanNotify(PushMessage pushMessage) {

      }
    });
  }

  @Override
  public void enterActivity(String name, long currTime) {
    TrackUtil.enterPage(name, currTime);
  }

  @Override
  public void firstAgreePrivacy() {
    initDataSDK();
    DataCenter.getInstance().init();
    SystemEventManager.getInstance().initNetworkMonitor(this);
    ChannelUtils.setIsI18n(!I18nManager.isChina());
    Settings.get().init();
    UpdateUtils.checkUpdateAppSuccess(String.valueOf(BuildConfig.VERSION_CODE));
    initBugly();
    initGlide();
    initPush();
    initFlutterEngine();
    I18NPatchUpdater.init(this);
  }

  /**
   * Keeps Router's currentActivityRef pointing at the activity most recently created, started or
   * resumed. Pause, stop and destroy leave the ref as it is. Because it is a WeakReference, get()
   * can return null once that activity has been collected.
   */
  private void initLifecycle() {
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Router.getSharedInstance().currentActivityRef = (new WeakReference<>(activity));
      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {
        Router.getSharedInstance().currentActivityRef = (new WeakReference<>(activity));
      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {
        Router.getSharedInstance().currentActivityRef = (new WeakReference<>(activity));
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {

      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {

      }
    });
  }

  /**
   * BaseDirectRetrofit receives suppliers, not fixed values: the client comes from
   * OkHttpClientUtil.getClient and the base URL from getServerUrl, with the default URL set first.
   */
  private void initDirectRetrofit() {
    DirectRetrofitConfig.Companion.setDefaultUrl("https://api.service.example");
    BaseDirectRetrofit.initOkHttpClient(OkHttpClientUtil::getClient);
    BaseDirectRetrofit.initBaseUrl(this::getServerUrl);
    // On a token error, the quit-login event is sent before DataCenter clears the login; the
    // handler then returns null.
    BaseDirectRetrofitCallback.setTokenErrorDefaultHandler(() -> {
      XApp.sendEvent(EventConst.EVENT_QUIT_LOGIN);
      DataCenter.getInstance().quitLogin();
      return null;
    });
  }

  /**
   * Builds a two-element list that cannot be modified, through toUnmodifiableList, so a null for
   * either argument throws NullPointerException.
   */
  private static List listOfTwo(Object o1, Object o2) {
    return toUnmodifiableList(new Object[]{o1, o2});
  }

  /**
   * Copies the array into a new ArrayList, rejecting each null with Objects.requireNonNull, then
   * wraps the copy read-only. For {a, null}, a is added and then the null throws, so no list is
   * returned. An empty array gives an empty list.
   */
  private static List toUnmodifiableList(Object[] array) {
    List list = new ArrayList<>(array.length);
    for (Object item : array) list.add(Objects.requireNonNull(item));
    return Collections.unmodifiableList(list);
  }
}
