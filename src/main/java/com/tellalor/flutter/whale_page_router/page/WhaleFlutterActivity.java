/*
 * Hosts a Flutter page in an Activity and reports its lifecycle to Flutter through the PagePlugin
 * registered on mEngine. onCreate registers the page with PageManager, takes OpenInfo from the
 * launching Intent and announces creation once. onResume and onPause send appear and disappear.
 * onDestroy sends destroy, unregisters the page and then destroys the engine. Render-stage
 * callbacks that arrive through PagePlugin become timing records for LogBridge, and while mEngine
 * is null every plugin event is skipped.
 */
package com.tellalor.flutter.whale_page_router.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogBridge;
import com.tellalor.flutter.whale_page_router.PagePlugin;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;
import com.tellalor.flutter.whale_page_router.router.PageManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hybrid：使用Activity容器的FlutterPage
 */
public class WhaleFlutterActivity extends FlutterActivity implements IWhalePage {

    private static final String TAG = "WhaleFlutterActivity";

    public static final String INTENT_OPEN_INFO = "openInfo";

    private volatile int mOnceOnCreate = 0; // 保证 pagePlugin.onCreate 执行一次
    /**
     * mInitTime marks onCreate and mLastTime marks the previous reported render stage, so
     * utAppPageRender can report both a total time and a per-stage duration.
     */
    private volatile long mInitTime = 0;
    private volatile long mLastTime = 0;

    private int mPid;
    private int mTid;
    private int mHashCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPid = android.os.Process.myPid();
        mTid = android.os.Process.myTid();
        mHashCode = System.identityHashCode(this);
        Log.d(TAG, "onCreate(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);

        // The timestamps are taken before super.onCreate, so the Flutter setup inside it counts
        // toward the first stage's total and duration.
        mInitTime = System.currentTimeMillis();
        mLastTime = mInitTime;

        super.onCreate(savedInstanceState);

        PageManager.addPage(this);

        // OpenInfo comes from the launching Intent under INTENT_OPEN_INFO. Without it, and unless
        // setOpenInfo is called separately, getOpenInfo stays null and PagePlugin drops the
        // onCreate and onAppear events.
        Intent intent = getIntent();
        OpenInfo openInfo = intent.getParcelableExtra(INTENT_OPEN_INFO);
        if (openInfo != null) setOpenInfo(openInfo);

        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) {
            if (mOnceOnCreate == 0) {
                mOnceOnCreate++;
                pagePlugin.onCreate(getUniqueId(), getOpenInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);

        // The destroy event is sent before the page leaves PageManager and before super.onDestroy,
        // while the engine and its plugin are still reachable. The engine itself is destroyed only
        // after FlutterActivity's own teardown.
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onDestroy(getUniqueId());

        PageManager.removePage(this);

        super.onDestroy();
        if (mEngine != null) mEngine.destroy();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);
        super.onResume();

        // Appear and disappear follow every resume and pause, so returning from another screen
        // announces the page again.
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onAppear(getUniqueId(), getOpenInfo());
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);
        super.onPause();

        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onDisappear(getUniqueId());
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);
        super.onStop();
    }


    /**
     * FlutterEngine
     */

    protected FlutterEngine mEngine;

    /**
     * Gives FlutterActivity the engine held in mEngine. Returning null leaves engine choice to
     * FlutterActivity's default handling, and in that case getPagePlugin finds no plugin.
     */
    @Override
    public io.flutter.embedding.engine.FlutterEngine provideFlutterEngine(Context context) {
        if (mEngine != null) return mEngine;
        return null;
    }

    /**
     * Looks up PagePlugin in mEngine's plugin registry. The result is null when mEngine is unset
     * or the plugin was never added, and every caller then skips its event.
     */
    public PagePlugin getPagePlugin() {
        PagePlugin pagePlugin = null;
        if (mEngine != null) pagePlugin = (PagePlugin) mEngine.getPlugins().get(PagePlugin.class);
        if (pagePlugin != null) return pagePlugin;
        return null;
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.transparent;
    }


    /**
     * App Background-Foreground
     */

    protected void onEnterForeground() {
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onEnterForeground();
    }

    protected void onEnterBackground() {
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onEnterBackground();
    }

    /**
     * Page Info
     */

    private String mUniqueId;

    /**
     * Creates a random UUID lazily on first use and keeps it, so the id sent with onCreate matches
     * later events. The method is synchronized so that concurrent first calls get the same value.
     */
    @Override
    public synchronized String getUniqueId() {
        if (mUniqueId == null) mUniqueId = UUID.randomUUID().toString();
        return mUniqueId;
    }

    public synchronized void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }


    private OpenInfo mOpenInfo;

    @Override
    public synchronized OpenInfo getOpenInfo() {
        return mOpenInfo;
    }

    public String getUrlHeadPart() {
        OpenInfo openInfo = mOpenInfo;
        if (openInfo != null) return openInfo.getUrlHeadPart();
        return null;
    }

    public String getUrlHostPath() {
        OpenInfo openInfo = mOpenInfo;
        if (openInfo != null) return openInfo.getUrlHostPath();
        return null;
    }

    public synchronized void setOpenInfo(OpenInfo openInfo) {
        mOpenInfo = openInfo;
    }

    @Override
    public void onResult(OpenInfo openInfo, String name, Map<String, Object> info) {
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onResult(openInfo, name, info);
    }

    /**
     * The animated flag is ignored; the page closes by finishing the Activity.
     */
    @Override
    public void close(boolean animated) {
        finish();
    }


    /**
     * Flutter 页面渲染阶段 数据上报
     */

    public void onFlutterFirstBuildApp() {
        utAppPageRender("flutter_create");
    }

    public void onFlutterFirstBuildPage() {
        utAppPageRender("page_create");
    }

    public void onFlutterDataIsLoaded() {
        utAppPageRender("data_loading");
    }

    public void onFlutterPageIsDisplayed() {
        utAppPageRender("data_render");
    }

    /**
     * Reports a stage through LogBridge with total_time since onCreate and duration since the
     * previous reported stage. Example: onCreate at 1000 ms, then stages at 1300 and 1500, give
     * totals of 300 and 500 and durations of 300 and 200. With no delegate nothing is recorded and
     * mLastTime stays put, so the next duration also spans the skipped stage.
     */
    private void utAppPageRender(String which) {
        if (LogBridge.delegate != null) {
            long curTime = System.currentTimeMillis();
            long totalTime = curTime - mInitTime;
            long duration = curTime - mLastTime;
            mLastTime = curTime;

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("render_stage", which);
            params.put("page_type", "flutter");
            params.put("page_name", getUrlHostPath());
            params.put("page_uuid", getUniqueId());
            params.put("total_time", totalTime);
            params.put("duration", duration);

            LogBridge.delegate.ut("app_page_render", params);
        }
    }
}
