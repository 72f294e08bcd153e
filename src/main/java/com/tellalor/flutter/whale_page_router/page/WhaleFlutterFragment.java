/*
 * Hosts a Flutter page in a Fragment and reports its lifecycle to Flutter through the PagePlugin
 * of the cached engine named by the fragment's cached engine id. onCreate registers the page with
 * PageManager and announces creation once. onResume and onPause send appear and disappear only
 * while mIsTop is set. When a plugin is found, setUserVisibleHint sets that flag and sends the
 * matching event itself. onDestroy unregisters the page and then sends destroy. Render-stage
 * callbacks that arrive through PagePlugin become timing records for LogBridge.
 */
package com.tellalor.flutter.whale_page_router.page;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.tellalor.flutter.whale_base_kit.plugin.log.bridge.LogBridge;
import com.tellalor.flutter.whale_page_router.PagePlugin;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;
import com.tellalor.flutter.whale_page_router.router.PageManager;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hybrid：使用Fragment容器的FlutterPage
 */

public class WhaleFlutterFragment extends FlutterFragment implements IWhalePage {
    private static final String TAG = "WhaleFlutterFragment";

    private volatile int mOnceOnCreate = 0; // 保证 pagePlugin.onCreate 执行一次
    /**
     * mInitTime marks onCreate and mLastTime marks the previous reported render stage;
     * utAppPageRender derives total and per-stage durations from them.
     */
    private volatile long mInitTime = 0;
    private volatile long mLastTime = 0;

    private int mPid;
    private int mTid;
    private int mHashCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPid = android.os.Process.myPid();
        mTid = android.os.Process.myTid();
        mHashCode = System.identityHashCode(this);
        Log.d(TAG, "onCreate(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);

        // The timestamps come before super.onCreate, so the Flutter setup inside it counts toward
        // the first stage.
        mInitTime = System.currentTimeMillis();
        mLastTime = mInitTime;

        super.onCreate(savedInstanceState);

        PageManager.addPage(this);

        // OpenInfo is not read here. Unless setOpenInfo was called before this point, getOpenInfo
        // is null and PagePlugin discards the onCreate event.
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) {
            if (mOnceOnCreate == 0) {
                mOnceOnCreate++;
                pagePlugin.onCreate(getUniqueId(), getOpenInfo());
            }
        }
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());

        // Unlike the Activity container, the page is unregistered before the destroy event is
        // sent. No engine is destroyed here, since the engine comes from FlutterEngineCache.
        PageManager.removePage(this);

        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) pagePlugin.onDestroy(getUniqueId());

        super.onDestroy();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
        super.onStart();
    }

    /**
     * True while this fragment counts as the visible one. setUserVisibleHint(false) clears it, so
     * a fragment hidden by its host stops sending appear and disappear on resume and pause. It
     * starts true, so a fragment that never gets the hint behaves like the Activity container.
     */
    public volatile boolean mIsTop = true;

    @Override
    public void onResume() {
        Log.d(TAG, "onResume(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
        super.onResume();

        // Example: after setUserVisibleHint(false) the flag is false, so a later resume sends no
        // onAppear until setUserVisibleHint(true) sets it again and sends onAppear itself.
        if (mIsTop) {
            Log.d(TAG, "onResume() 111, pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
            PagePlugin pagePlugin = getPagePlugin();
            if (pagePlugin != null) pagePlugin.onAppear(getUniqueId(), getOpenInfo());
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
        super.onPause();

        if (mIsTop) {
            Log.d(TAG, "onPause() 222, pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
            PagePlugin pagePlugin = getPagePlugin();
            if (pagePlugin != null) pagePlugin.onDisappear(getUniqueId());
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "setUserVisibleHint(), isVisibleToUser=" + isVisibleToUser + ", pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
        super.setUserVisibleHint(isVisibleToUser);

        // mIsTop changes only when a PagePlugin is found; without one the flag keeps its old value
        // and no event is sent.
        PagePlugin pagePlugin = getPagePlugin();
        if (pagePlugin != null) {
            if (isVisibleToUser) {
                mIsTop = true;
                pagePlugin.onAppear(getUniqueId(), getOpenInfo());
            } else {
                mIsTop = false;
                pagePlugin.onDisappear(getUniqueId());
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged(), hidden=" + hidden + ", pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode + ", url=" + getUrlHeadPart());
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop(), pid=" + mPid + ", tid=" + mTid + ", this=" + mHashCode);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView()");
        super.onDestroyView();
    }

    /**
     * Logs with ids taken here because onAttach runs before onCreate fills mPid, mTid and
     * mHashCode.
     */
    @Override
    public void onAttach(Context context) {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        int hashCode = System.identityHashCode(this);
        Log.d(TAG, "onAttach(), pid=" + pid + ", tid=" + tid + ", this=" + hashCode);

        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        int hashCode = System.identityHashCode(this);
        Log.d(TAG, "onDetach(), pid=" + pid + ", tid=" + tid + ", this=" + hashCode);

        super.onDetach();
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
     * FlutterEngineCache
     */

    public PagePlugin getPagePlugin() {

        // The plugin comes from the engine that FlutterEngineCache holds under this fragment's
        // cached engine id. A fragment built without such an id, or whose engine is no longer in
        // the cache, gets null, and all its events are skipped.
        FlutterEngine flutterEngine;
        PagePlugin pagePlugin = null;

        String cachedEngineId = getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            if (flutterEngine != null) pagePlugin = (PagePlugin) flutterEngine.getPlugins().get(PagePlugin.class);
        }

        if (pagePlugin != null) return pagePlugin;
        return null;
    }

    /**
     * Page Info
     */

    private String mUniqueId;

    /**
     * Creates a random UUID lazily and keeps it, so onCreate and later events carry the same id.
     * Synchronized so that concurrent first calls agree.
     */
    @Override
    public synchronized String getUniqueId() {
        if (mUniqueId == null) mUniqueId = UUID.randomUUID().toString();
        return mUniqueId;
    }

    public synchronized void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }


    /**
     * Set only through setOpenInfo; this class never reads it from the fragment arguments.
     */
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
     * The animated flag is ignored, and closing finishes the whole host Activity rather than only
     * this fragment.
     */
    @Override
    public void close(boolean animated) {
        getActivity().finish();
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
     * Uses the same stage timing as the Activity container. Example: stages at 400 and 650 ms
     * after onCreate give totals of 400 and 650 and durations of 400 and 250. When
     * LogBridge.delegate is null nothing is recorded and mLastTime is not advanced.
     */
    private void utAppPageRender(String which) {
        if (LogBridge.delegate != null) {
            long curTime = System.currentTimeMillis();
            long totalTime = curTime - mInitTime;
            long duration = curTime - mLastTime;
            mLastTime = System.currentTimeMillis();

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
