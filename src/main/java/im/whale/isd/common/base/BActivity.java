/*
 * Builds each screen from the view binding class named as its generic type argument and lays an
 * optional watermark over it. It also registers the activity with PageManager so pages can pass
 * results to the page that opened them. Timing is tracked by elapsed-clock fields and a render
 * tracker: onCreate starts the timer, the first window focus reports it, and an idle handler after
 * each resume marks the page created. When the language package is enabled, it also swaps in a
 * localizing inflater factory and resources wrapper.
 */
package im.whale.isd.common.base;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellalor.XApp;
import com.tellalor.base.BaseActivity;
import com.tellalor.flutter.whale_page_router.page.IWhalePage;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;
import com.tellalor.flutter.whale_page_router.router.PageManager;

import im.whale.isd.common.DataCenter;
import im.whale.isd.common.R;
import im.whale.isd.common.config.WIConfigCenter;
import im.whale.isd.common.i18n.MultiLanguages;
import im.whale.isd.common.model.bean.CompanyPreference;
import im.whale.isd.common.model.bean.LoginInfo;
import im.whale.isd.common.resource.I18NLayoutInflaterFactory;
import im.whale.isd.common.resource.I18NPatch;
import im.whale.isd.common.resource.ResourcesProxy;
import im.whale.isd.common.track.page.PageRenderTrack;
import im.whale.isd.common.utils.KeyboardUtils;
import im.whale.isd.common.utils.StatusBarTool;
import im.whale.isd.common.utils.StringUtils;
import im.whale.isd.common.widget.WaterMarkDrawable;
import im.whale.isd.common.widget.dialog.LoadingDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BActivity<T extends ViewBinding> extends BaseActivity implements IWhalePage, ComponentCallbacks2 {
    /**
     * Read once when the instance is built. It decides both whether the inflater factory is
     * installed in onCreate and whether getResources returns the localizing proxy.
     */
    protected boolean useLangPackage = WIConfigCenter.getBoolean("is_use_lang_package", true);
    public String path;
    /**
     * start and renderTime use the elapsed-realtime clock. A renderTime of -1 means the first
     * window focus has not been reported yet. actStartTime is wall-clock time taken in each
     * onStart.
     */
    public long start, renderTime = -1, actStartTime;
    public T binding;

    protected boolean autoSetStatusBar = true;
    private boolean watermarkAdded = false;

    private static final int WATERMARK_MAX_NAME_LENGTH = 5;
    private static final int WATERMARK_MAX_PHONE_LENGTH = 4;

    public abstract void init(Bundle savedInstanceState);

    //不要重写这个方法，应该去改写initViewBinding
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The binding must be inflated before init runs, so subclasses can use binding inside
        // init.
        initViewBinding(0);
        init(savedInstanceState);
    }

    protected boolean needAutoAddWatermark() {
        return true;
    }

    /**
     * Reads the type argument at position from the direct generic superclass. A subclass must
     * therefore extend BActivity<SomeBinding> directly with a concrete class, or the casts fail.
     * The binding's static inflate(LayoutInflater) is then called by reflection. If any reflective
     * step fails, the trace is printed, binding stays null and no content view is set.
     */
    protected void initViewBinding(int position) {
        //Java用ParameterizedType获取实现类上的泛型对象数组。泛型可能有多个，所以返回值是一个数组
        Type type = getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Class<?> modelClass = (Class<?>) parameterizedType.getActualTypeArguments()[position];
        try {
            Method inflate = modelClass.getDeclaredMethod("inflate", LayoutInflater.class);
            binding = (T) inflate.invoke(null, getLayoutInflater());
            setContentView(binding.getRoot());

            // The watermark is added only after setContentView, so addContentView places it above
            // the inflated layout.
            if (needAutoAddWatermark()) {
                addWatermarkAsNeeded();
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the text from at most the first 5 characters of the real name plus the last 4 digits
     * of the phone. For example, "Alexandra" and "13800001234" give "Alexa1234". A phone shorter
     * than 4 characters is dropped. If both parts are empty, no overlay is added.
     */
    protected void addWatermarkAsNeeded() {
        if (watermarkAdded) {
            return;
        }
        LoginInfo loginInfo = DataCenter.getInstance().getLoginInfo();
        CompanyPreference companyPreference = DataCenter.getInstance().getCompanyPreference();
        if (loginInfo == null || companyPreference == null || !companyPreference.watermark) {
            return;
        }

        String name = loginInfo.user_info == null || loginInfo.user_info.real_name == null ? "" : loginInfo.user_info.real_name;
        if (!StringUtils.isEmpty(name) && name.length() > WATERMARK_MAX_NAME_LENGTH) {
            name = name.substring(0, WATERMARK_MAX_NAME_LENGTH);
        }
        String phoneTail = "";
        if (loginInfo.user_info != null && !StringUtils.isEmpty(loginInfo.user_info.phone) && loginInfo.user_info.phone.length() >= WATERMARK_MAX_PHONE_LENGTH) {
            phoneTail = loginInfo.user_info.phone.substring(loginInfo.user_info.phone.length() - WATERMARK_MAX_PHONE_LENGTH, loginInfo.user_info.phone.length());
        }
        if (StringUtils.isEmpty(name + phoneTail)) {
            return;
        }

        // The TextView only carries the watermark drawable as its background; it has no text of
        // its own.
        TextView tv = new TextView(this);
        List<String> watermarkStrs = new ArrayList<>();
        watermarkStrs.add(name + phoneTail);
        String companyId = loginInfo.user_info == null || loginInfo.user_info.company == null || loginInfo.user_info.company.id == null ? "" : loginInfo.user_info.company.id;
        WaterMarkDrawable.WatermarkInfo watermarkInfo = getWatermarkInfoByCompanyId(companyId);
        // Per-company styling (font size, colour, alpha) is used only when the company id is known
        // and has a matching config entry; otherwise the drawable's defaults apply.
        if (TextUtils.isEmpty(companyId) || watermarkInfo == null) {
            tv.setBackground(new WaterMarkDrawable(this, watermarkStrs));
        } else {
            // font_color is parsed with Color.parseColor; a missing or malformed value falls back
            // to the drawable's default style.
            try {
                tv.setBackground(new WaterMarkDrawable(this, watermarkStrs, watermarkInfo.font_size, Color.parseColor(watermarkInfo.font_color), watermarkInfo.alpha));
            } catch (IllegalArgumentException | NullPointerException e) {
                tv.setBackground(new WaterMarkDrawable(this, watermarkStrs));
            }
        }

        // MATCH_PARENT makes the overlay cover the whole content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.getWindow().addContentView(tv, params);
        // Setting the flag makes later calls return early, so repeated calls never stack a second
        // overlay.
        watermarkAdded = true;
    }

    /**
     * Returns the first non-null entry of the "watermark_customized" list whose company_id equals
     * companyId. Returns null for an empty id, a missing list or no match.
     */
    private WaterMarkDrawable.WatermarkInfo getWatermarkInfoByCompanyId(String companyId) {
        if (!TextUtils.isEmpty(companyId)) {
            List<WaterMarkDrawable.WatermarkInfo> configs = WIConfigCenter.getList("watermark_customized", WaterMarkDrawable.WatermarkInfo.class);
            if (configs != null) {
                for (WaterMarkDrawable.WatermarkInfo config : configs) {
                    if (config != null && companyId.equals(config.company_id)) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected int getContentView() {
        // Returning 0 means there is no layout resource id; the content comes from the view
        // binding in initViewBinding instead.
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the page before the base teardown, so PageManager lookups for this id stop
        // finding it.
        PageManager.removePage(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Field injection runs first, so injected extras are available to everything below,
        // including init.
        ARouter.getInstance().inject(this);
        this.getRenderTrack().onPageStart();
        //注册支持国际化：使用自定义Factory
        if (useLangPackage) {
            // LayoutInflater accepts a factory only once, so this must happen before
            // super.onCreate, where AppCompat would install its own. Passing the delegate lets the
            // custom factory still create AppCompat views.
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new I18NLayoutInflaterFactory(getDelegate()));
        }
        // These base-class flags are assigned before super.onCreate, so they are in place when the
        // base onCreate runs.
        needFull = false;
        autoHideInput = false;
        // Starts the render timer; onWindowFocusChanged measures from this point.
        start = SystemClock.elapsedRealtime();
        renderTime = -1;
        super.onCreate(savedInstanceState);
        PageManager.addPage(this);
        // An OpenInfo passed as the "openInfo" extra becomes this page's routing info, which
        // sendOpenCallback and child fragments read later.
        OpenInfo openInfo = getIntent().getParcelableExtra("openInfo");
        if (openInfo != null) {
            this.setOpenInfo(openInfo);
        }
        if (autoSetStatusBar) {
            StatusBarTool.initStatusBarStyle(this, false);
        }
        // onSaveInstanceState always writes this flag. So any creation from a saved bundle takes
        // this branch, including a recreation after a configuration change. The activity finishes,
        // but the rest of onCreate still runs.
        if (savedInstanceState != null && savedInstanceState.getBoolean(RESTORE_KEY, false)) {
            // 页面被系统回收后恢复时，重新从启动页进入
            Intent intent = new Intent("im.whale.alivia.splash");
            this.startActivity(intent);
            finish();
        }
        this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));  //设置底部navigation的颜色，白色
    }

    private static final String RESTORE_KEY = "restore_cache";

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain reports. For example, start = 1000 and focus at 1350 reports
        // 350 ms with path. renderTime is then set to 0 so later focus changes skip this block.
        if (renderTime == -1) {
            renderTime = SystemClock.elapsedRealtime() - start;
            BApp.self().enterActivity(path, renderTime);
            start = SystemClock.elapsedRealtime();
            renderTime = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached while the activity is not
        // visible.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        actStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(RESTORE_KEY, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //主线程空闲时记录页面创建完成
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // Returning false removes the handler after one run. Because each onResume adds a new
            // one, onPageCreated is reported once per resume, when the main queue first goes idle.
            public boolean queueIdle() {
                getRenderTrack().onPageCreated(BActivity.this);
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The language is reapplied to both the activity and the application context after a
        // configuration change.
        MultiLanguages.resetDefaultLanguage(this);
        MultiLanguages.resetDefaultLanguage(XApp.self());
    }

    private PageRenderTrack.ActivityRenderTracker renderTrack;

    /**
     * Created lazily, but onCreate calls it before anything else, so one tracker spans the whole
     * activity.
     */
    public PageRenderTrack.ActivityRenderTracker getRenderTrack() {
        if (renderTrack == null) {
            renderTrack = PageRenderTrack.newActivityTracker();
        }

        return renderTrack;
    }
    //子类可以使用getRenderTrack().onDataLoaded之类的方式调用或者也可以调用下面这两个方法
    protected void trackDataLoaded() {
        this.getRenderTrack().onDataLoaded(this);
    }
    protected void trackDataRendered() {
        this.getRenderTrack().onDataRendered(this);
    }

    //当需要支持国际化时启用ResourcesProxy
    private ResourcesProxy resourcesProxy;

    @Override
    public Resources getResources() {
        // The proxy is built once from the base resources and then reused. If the base resources
        // are null, it stays null and null is returned.
        if (useLangPackage) {
            if (resourcesProxy == null) {
                Resources resources = super.getResources();
                if (resources != null) {
                    I18NPatch i18NPatch = new I18NPatch(this.getBaseContext());
                    resourcesProxy = new ResourcesProxy(i18NPatch, resources);
                }
            }
            return resourcesProxy;
        }
        return super.getResources();
    }

    // ---------- 跳转 / 回调 相关 Start ----------

    private String mUniqueId;
    private LoadingDialog loadingDialog;
    private OpenInfo mOpenInfo;

    /**
     * Finds the page that opened this one through OpenInfo.fromPageId in PageManager and hands it
     * the result. At each missing link (no OpenInfo, no id, or the page is no longer registered)
     * it logs and drops the callback.
     */
    public synchronized void sendOpenCallback(String name, Map info) {
        OpenInfo openInfo = getOpenInfo();
        if (openInfo == null) {
            Log.e("Router", "sendOpenCallback: openInfo is null");
            return;
        }
        String fromId = openInfo.fromPageId;
        if (fromId == null) {
            Log.e("Router", "sendOpenCallback: fromPageId is null");
            return;
        }
        IWhalePage fromPage = PageManager.page(fromId);
        if (fromPage == null) {
            Log.e("Router", "sendOpenCallback: fromPage is null");
            return;
        }
        fromPage.onResult(openInfo, name, info);
    }

    @Override
    public synchronized String getUniqueId() {
        if (mUniqueId == null) {
            mUniqueId = UUID.randomUUID().toString();
        }
        return mUniqueId;
    }

    public synchronized void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    @Override
    public synchronized OpenInfo getOpenInfo() {
        return mOpenInfo;
    }

    public synchronized void setOpenInfo(OpenInfo openInfo) {
        mOpenInfo = openInfo;
    }

    @Override
    public void onResult(@Nullable OpenInfo fromInfo, String name, @Nullable Map info) {
        // 子类实现具体接收回调的地方
        Log.d("Router", "onResult: name=" + name + ", info=" + info);
    }

    @Override
    public void close(boolean params) {
        // The flag is ignored; the activity always just finishes.
        finish();
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * The dialog is created once and reused. show is skipped while it is already showing, so text
     * passed during a visible dialog is ignored; use setLoadingContent for that.
     */
    public void showLoadingDialog(String text) {
        //语言统一
        MultiLanguages.resetDefaultLanguage(this);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(text);
        }
    }

    /**
     * This has no effect before the first showLoadingDialog call, because the dialog does not
     * exist yet.
     */
    public void setLoadingDialogCanceledOnTouchOutside(boolean cancel) {
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setLoadingContent(String content) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setContent(content);
        }
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so hiding the
        // keyboard does not consume the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * bounds. The comparisons are strict, so for an EditText with left = 100 and width 200, x =
     * 150 keeps the keyboard but x = 100 counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
