package im.whale.isd.common.test;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellalor.framework.client.OkHttpClientUtil;

import im.whale.isd.common.DataCenter;
import im.whale.isd.common.base.BApp;
import im.whale.isd.common.config.ConfigCenter;
import im.whale.isd.common.http.HeaderInterceptor;
import im.whale.isd.common.http.TokenInterceptor;
import im.whale.isd.common.track.AnalyticsActivityLifecycleCallback;
import im.whale.isd.common.utils.TrackUtil;
import im.whale.isd.push.PushManager;

import java.util.List;

/**
 * Stands for MApp in the common module's tests: its init joins the common layer the
 * way MApp.init does (interceptors, config centre, tracking, session, push), against TestServer.
 * The tests run with Conscrypt off, as the WOS tests do: OkHttp picks its TLS platform once per
 * test JVM, so every test that makes an OkHttp client must agree on it.
 */
public class CommonTestApp extends BApp {

    @Override
    public String getServerUrl() {
        return TestServer.url();
    }

    @Override
    protected void init() {
        FreshProcess.INSTANCE.reset();
        super.init();
        ARouter.init(this);
        OkHttpClientUtil.addInterceptors(List.of(TokenInterceptor.class, HeaderInterceptor.class));
        ConfigCenter.init(this);
        TrackUtil.initWhaleData(this, 0, false);
        registerActivityLifecycleCallbacks(new AnalyticsActivityLifecycleCallback());
        TrackUtil.initAnalytics(this, "test-project");
        DataCenter.getInstance().init();
        PushManager.getInstance().init(this);
    }

    @Override
    public void enterActivity(String path, long milli) {
        TrackUtil.enterPage(path, milli);
    }

    @Override
    public void firstAgreePrivacy() {
    }
}
