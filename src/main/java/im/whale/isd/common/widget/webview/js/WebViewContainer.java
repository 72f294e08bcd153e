/*
 * Hosts one WebView inside a FrameLayout, with a lazily created loading overlay and reload overlay
 * stacked above it. Attaching to a window takes a WebView from WebViewCacheHolder, applies
 * settings and clients, builds a JsBridgeWeb and loads the URL prepared by setData; detaching
 * destroys it and releases any tracked responses. The WebViewClient callbacks control visibility
 * and the overlays: the page stays hidden until a commit or finish, and an error on the main URL
 * blanks the page and shows the reload overlay. The loadBug flag decides whether the delayed
 * rReload runnable tears the WebView down and rebuilds it. setData must run before attachment,
 * because addWebView loads mUrl at once.
 */
package im.whale.isd.common.widget.webview.js;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.bugly.crashreport.CrashReport;
import com.tellalor.XApp;
import com.tellalor.base.utils.CommonUtil;
import com.tellalor.base.utils.FileUtil;
import com.tellalor.base.utils.WebviewHackUtils;

import im.whale.isd.common.EventConst;
import im.whale.isd.common.R;
import im.whale.isd.common.utils.TrackUtil;
import im.whale.isd.common.utils.WebViewCacheHolder;
import im.whale.isd.common.utils.XLog;
import im.whale.isd.common.widget.LoadingHintView;
import im.whale.isd.common.widget.WebviewReloadView;
import im.whale.isd.common.widget.webview.WebViewListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class WebViewContainer extends FrameLayout {
    private static final String TAG = "whale-web";
    /**
     * Static and shared by every instance; each initSetting call overwrites it from the global
     * cache-mode setting, so the last WebView configured decides its value.
     */
    public static boolean USING_CACHE = false;
    public static final String PC_FIREFOX_UA = "User-Agent,Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0";
    private WebView mWebView;
    private String mUrl;
    private String rawUrl;
    private LoadingHintView progressBar;
    private WebviewReloadView reloadView;
    private WebViewListener webViewListener;
    private volatile boolean isPuase = false;
    private volatile long lastClick = 0;
    private WebLoadCallback webLoadCallback;
    /**
     * Weak references to served responses, so releaseResponse can close their streams and
     * connections when a new page starts or the WebView is released; a response that has already
     * been collected is simply skipped.
     */
    private Vector<WeakReference<WhaleWebResourceResponse>> respVec = new Vector<>(64);

    /**
     * True while a load is watched and no visible commit has been seen; onPageFinished then
     * schedules rReload in 5 seconds, and reloadSafe rebuilds the WebView only if the flag is
     * still set. onPageCommitVisible clears it.
     */
    private volatile boolean loadBug = true;

    /**
     * Read by doRefresh to decide whether the load is watched; addWebView clears it after the
     * first load, and the reload overlay's listener sets it again so the rebuilt WebView's first
     * load is also watched.
     */
    private volatile boolean isFirst = true;

    private volatile long lastTime = -1;
    /**
     * Passed to setInitialScale only when positive; the default 0 leaves WebView's own initial
     * scale in place.
     */
    private volatile int scale = 0;

    private JsBridgeWeb jsBridgeWeb;

    /**
     * When set, the next onPageFinished reloads the page instead of finishing, once; onPageStarted
     * clears it if the page that starts equals needReloadUrl.
     */
    private boolean needReloadPageWhenFinished = false;
    private String needReloadUrl = null;

    public WebViewContainer(Context context) {
        this(context, null);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setData(String url) {

        rawUrl = url;
        mUrl = url;

        if (url != null) {
            mUrl = url.trim();
        }

        if (!(TextUtils.isEmpty(mUrl) || mUrl.startsWith("file:"))) {
            if (!TextUtils.isEmpty(mUrl)
                    && !mUrl.toLowerCase().startsWith("http")) {
                mUrl = "https://" + mUrl;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no WebView yet, this creates one with a hardware layer and starts loading; the
        // doRefresh inside it adds the loading overlay after the WebView, so the overlay draws on
        // top.
        addWebView(true);
        startProgress();
        // lastTime is stamped here and on detach; nothing else in this class reads it.
        lastTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        XLog.d("WebView onDetachedFromWindow");
        super.onDetachedFromWindow();
        // The WebView is destroyed rather than kept, so the next attach builds and loads a fresh
        // one through addWebView.
        releaseWebView();
        stopProgress();
        lastTime = System.currentTimeMillis();
    }

    public void resumeWebView() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    public void pauseWebView() {
        if (mWebView != null) {
            // pauseTimers is process-wide in WebView, so this also pauses JavaScript timers of any
            // other WebView in the app until resumeTimers is called.
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    private void startProgress() {
        // The overlay is created and added only once; later calls just show the same view again.
        if (progressBar == null) {
            progressBar = new LoadingHintView(getContext());
            addView(progressBar, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        progressBar.showView();
    }

    private void stopProgress() {
        if (progressBar != null) {
            progressBar.hideView();
        }
    }

    private void showReloadView() {
        if (reloadView == null) {
            reloadView = new WebviewReloadView(getContext());
            addView(reloadView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        XLog.d("showReloadView");
        reloadView.showView();
        // Raised above both the WebView and the loading overlay, so the error state covers
        // everything in this container.
        reloadView.bringToFront();
        // The listener hides the overlay and re-arms isFirst and loadBug, so reloadSafe sees a
        // stuck load and rebuilds the WebView. removeCallbacks first means repeated taps leave
        // only one pending rReload, which runs 500 ms after the last tap.
        reloadView.setReloadListener(() -> {
            hideReloadView();
            isFirst = true;
            loadBug = true;
            removeCallbacks(rReload);
            postDelayed(rReload, 500);
        });
    }

    private void hideReloadView() {
        if (reloadView != null)
            reloadView.hideView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void addWebView(boolean first) {
        long beginTime = System.currentTimeMillis();
        if (mWebView == null) {
            mWebView = WebViewCacheHolder.INSTANCE.acquireWebViewInternal(getContext());
            // The first build uses a hardware layer; a rebuild from reloadSafe passes false and
            // uses a software layer, which onScaleChanged switches back to hardware once a page
            // has committed.
            mWebView.setLayerType(first ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);

            if (scale > 0) {
                mWebView.setInitialScale(scale);
            }

            initSetting(mWebView);
            initWebCallabck();
            long endTime = System.currentTimeMillis();
            XLog.d("WebView init spent ======= " + (endTime - beginTime));
            jsBridgeWeb = new JsBridgeWeb(mWebView);
            jsBridgeWeb.setWebUrl(mUrl);
            if (mWebView != null) {
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.topMargin = 0;
                lp.gravity = Gravity.TOP;
                addView(mWebView, lp);
            }
            // The WebView starts hidden and is shown by onPageCommitVisible or onPageFinished, or
            // at once by doRefresh below API 23, so a half-drawn page is not shown.
            showWebView(false);
            this.doRefresh();
            isFirst = false;
        } else {
            FrameLayout.LayoutParams lp =
                    new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.topMargin = 0;
            lp.gravity = Gravity.TOP;
            mWebView.setLayoutParams(lp);
        }

        // Returning true consumes every long press, so WebView's own long-press handling such as
        // text selection never starts.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void releaseWebView() {
        if (mWebView != null) {
            // Clients are detached before destroy so that no WebViewClient or WebChromeClient
            // callback can reach this container while the view is torn down.
            mWebView.removeCallbacks(null);
            mWebView.setDownloadListener(null);
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.stopNestedScroll();
            }
            mWebView.onPause();
            // Timers are resumed after the pause because pauseTimers and resumeTimers are global;
            // this keeps other WebViews in the process running.
            mWebView.resumeTimers();

            // Any exception during teardown is only printed, so the view is still removed and
            // mWebView still cleared, letting the next addWebView build a new one.
            try {
                mWebView.stopLoading();
                mWebView.clearDisappearingChildren();
                mWebView.clearHistory();
                // false clears only the in-memory cache; cached files on disk are kept for the
                // next WebView.
                mWebView.clearCache(false);
                mWebView.clearAnimation();
                mWebView.clearFocus();
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebView.removeAllViews();
            mWebView.removeAllViewsInLayout();
            this.removeView(mWebView);
            mWebView = null;
        }
        if (jsBridgeWeb != null) {
            jsBridgeWeb.recycle();
        }
        releaseResponse();
    }

    /**
     * Static so it can configure any WebView, not only this container's. onResume and resumeTimers
     * run first so a WebView taken from the cache holder in a paused state runs again.
     */
    public static void initSetting(WebView mWebView) {
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollBarSize(0);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.onResume();
        mWebView.resumeTimers();

        //设置WebView属性，能够执行Javascript脚本
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCachePath(FileUtil.getWebViewCacheDir());
        // The limit is 1024 × 1024 × 1024 bytes, that is 1 GiB.
        settings.setAppCacheMaxSize(1024 * 1024 * 1024);
        settings.setAppCacheEnabled(true);
        // https页面不加载http脚本，图片等被动内容仍可加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 页面离屏预渲染，强制关闭
            settings.setOffscreenPreRaster(false);
        }

        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);

        settings.setAllowContentAccess(true);
        /** 设置允许获取本地文件 */
        settings.setAllowFileAccess(true);
        //禁止本地文件中的JavaScript访问其他文件和源
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setDomStorageEnabled(true);

        settings.setMediaPlaybackRequiresUserGesture(false);
        // This replaces the whole user agent, so every page sees exactly this string and no
        // browser or version information.
        settings.setUserAgentString("User-Agent:Android");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(false);
        }

        // The cache mode comes from a global system setting and defaults to -1 (LOAD_DEFAULT).
        // Values 1 (LOAD_CACHE_ELSE_NETWORK) and 3 (LOAD_CACHE_ONLY) read from the cache, and only
        // those set USING_CACHE. The value is passed unchecked to setCacheMode.
        int cacheMode = Settings.Global.getInt(XApp.self().getContentResolver(), "whale_h5_cache_mode", -1);
        XLog.d(">>>>>>!!!!!!" + cacheMode);
        if (cacheMode == 3 || cacheMode == 1) {
            USING_CACHE = true;
        } else {
            USING_CACHE = false;
        }

        settings.setCacheMode(cacheMode);
    }

    private void initWebCallabck() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                XLog.d("onLoadResource", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "onReceivedError -> " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The older overload forwards only below API 23 and the request-based one only
                // from API 23, so each error reaches onH5ReceivedError once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    onH5ReceivedError(failingUrl, errorCode, description);
                }

                view.invalidate();
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                Log.d(TAG, "onReceivedError -> " + request.getUrl());
                // This overload fires for every failing request, subresources included;
                // onH5ReceivedError filters by URL, so only a failure of the main URL shows the
                // reload overlay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    onH5ReceivedError(request.getUrl().toString(), error.getErrorCode(), (String) error.getDescription());
                }
                view.invalidate();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The HTTP status code is passed in place of a WebView error code, so a 404 on
                    // the main URL is handled like a network error.
                    onH5ReceivedError(request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }

                view.invalidate();
            }

            @TargetApi(Build.VERSION_CODES.O)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                XLog.d("onRenderProcessGone " + detail.toString());
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                super.onTooManyRedirects(view, cancelMsg, continueMsg);
                XLog.d("onTooManyRedirects");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
                XLog.d("onReceivedClientCertRequest");
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                XLog.d("onReceivedHttpAuthRequest");
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                // Once a page has committed (loadBug false), a WebView rebuilt with a software
                // layer goes back to hardware; a scale change also hides the loading overlay.
                if (mWebView != null && !loadBug)
                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                stopProgress();
                super.onScaleChanged(view, oldScale, newScale);
                XLog.d("onScaleChanged " + newScale);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                XLog.d("onPageCommitVisible");
                // Clearing loadBug here is what stops a pending rReload from rebuilding the
                // WebView; this callback only exists from API 23, which is why doRefresh never
                // arms loadBug below that level.
                loadBug = false;

                showWebView(true);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
                XLog.d("onUnhandledKeyEvent");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XLog.d("shouldOverrideUrlLoading  :" + url);

                // Empty URLs are blocked. URLs starting with "http" (which includes https) go to
                // super, which returns false, so WebView loads them itself.
                if (TextUtils.isEmpty(url)) return true;

                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                if (url.startsWith("jsb://") && jsBridgeWeb != null) {
                    jsBridgeWeb.invoke(url);
                }

                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Delegates to the string overload, so both API paths apply the same rules.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted -> " + url);

                if (webLoadCallback != null) {
                    webLoadCallback.onLoadStart();
                }
                // Responses served for the previous page are closed before the new page starts.
                releaseResponse();
                super.onPageStarted(view, url, null);
                XLog.d("onPageStarted " + url);

                if (needReloadUrl != null && needReloadUrl.equals(url)) {
                    needReloadPageWhenFinished = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished -> " + url);
                // A pending reload consumes this finish: nothing is reported to the listener or
                // callback, and the page is reloaded once.
                if (needReloadPageWhenFinished) {
                    mWebView.reload();
                    needReloadPageWhenFinished = false;
                    needReloadUrl = null;
                    return;
                }

                // jsBridgeWeb is created in addWebView before the first load, so it is set by the
                // time a finish arrives.
                jsBridgeWeb.setPageFinishTime(url, System.currentTimeMillis());

                if (webViewListener != null) {
                    webViewListener.onPageFinished(view, url);
                }

                // Measured from beginTime set in doRefresh; for example, a load started at t=0 and
                // finished at t=1200 ms logs "||1200".
                long distanceTime = System.currentTimeMillis() - beginTime;
                stopProgress();
                super.onPageFinished(view, url);
                showWebView(true);

                // Any pending rebuild is cancelled first. If no commit has been seen yet, a new
                // check is posted for 5 seconds later; otherwise success is tracked when the
                // page's window load event fires, with the time since beginTime.
                removeCallbacks(rReload);
                if (loadBug) {
                    postDelayed(rReload, 5000);
                } else {
                    XLog.d("onPageFinished " + url + "||" + distanceTime);

                    if (jsBridgeWeb != null) {
                        jsBridgeWeb.addWindowLoadListener(mWebView, () -> {
                            long distanceTime1 = System.currentTimeMillis() - beginTime;
                            XLog.d("loadComplete " + url + "||" + distanceTime1);
                            TrackUtil.logWebpageLoadEvent(true, url, null, distanceTime1);
                        });
                    }
                }

                if (webLoadCallback != null) {
                    webLoadCallback.onLoadFinished();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                XLog.d("onReceivedSslError:" + view.getUrl() + ">>>" + error.toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String uri = request.getUrl().toString();
                String range = request.getRequestHeaders().get("Range");
                if (!TextUtils.isEmpty(range)) {
                    XLog.d("range:" + range);
                }

                // The last path segment chooses the handling, and any parse error leaves it empty
                // so the request passes through. The Range header is only logged here.
                String name = "";
                try {
                    Uri u = request.getUrl();
                    name = u.getLastPathSegment();
                    u.getQuery();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uri)) {
                    return super.shouldInterceptRequest(view, request);
                } else if (uri.contains("http%3A%2F%2F") || uri.contains("https%3A%2F%2F")) {
                    return super.shouldInterceptRequest(view, request);
                } else if (TextUtils.equals("favicon.ico", name)) {
                    // Requests for favicon.ico are answered from the app's assets. If the asset
                    // cannot be opened, getAssetFile returns null and WebView loads the icon over
                    // the network itself.
                    return getAssetFile(XApp.self(), "image/x-icon", "favicon.ico");
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            //监听当前网页的加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                XLog.d("onProgressChanged " + newProgress);

                // Bugly's JavaScript monitor is attached on every progress step, so it is in place
                // whichever page is current.
                CrashReport.setJavascriptMonitor(view, true);

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onHideCustomView() {

                XLog.d("onHideCustomView");
                super.onHideCustomView();
            }

            @Override
            public boolean onJsTimeout() {
                XLog.d("onJsTimeout");

                return super.onJsTimeout();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (webViewListener != null) {
                    webViewListener.onReceivedTitle(view, title);
                }
            }

            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // When WebView has no default poster, the ic_loading drawable is shown before a
                // video starts.
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(XApp.self().getResources(), R.drawable.ic_loading);
                }
                return super.getDefaultVideoPoster();
            }
        });
        WebviewHackUtils.clearSGoogleApps();
    }

    private void onH5ReceivedError(String tag, int errorCode, String description) {
        // Errors for favicon.ico are ignored entirely, so a missing icon is neither tracked nor
        // shown to the user.
        if (!TextUtils.isEmpty(tag) && tag.contains("favicon.ico")) return;

        TrackUtil.logWebpageLoadEvent(false, tag, description, System.currentTimeMillis() - beginTime);

        XLog.d("onH5ReceivedError ::: " + rawUrl);
        // Only an exact string match with the normalized mUrl counts as a main-page failure; it
        // broadcasts the dashboard event, blanks the page and shows the reload overlay. Other
        // failures are only tracked.
        if (TextUtils.equals(tag, mUrl)) {
            XApp.sendEvent(EventConst.EVENT_DASH_BOARD_UPDATE_RE);
            hideErrorPage();
            showReloadView();
        }
    }

    /**
     * Loading about:blank replaces WebView's built-in error page behind the reload overlay.
     */
    protected void hideErrorPage() {
        if (mWebView != null) {
            mWebView.loadUrl("about:blank");
        }
    }

    public void doRefresh() {
        startProgress();
        XLog.d("doRefresh " + mUrl);
        // From API 23, only the first load after a build is watched for getting stuck. Below API
        // 23, onPageCommitVisible never arrives, so loadBug stays false there and no rebuild is
        // ever scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFirst) {
                loadBug = true;
            } else {
                loadBug = false;
            }
        } else {
            loadBug = false;
        }

        // An empty or null mUrl, or a missing WebView, skips the load while the loading overlay is
        // still shown.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mWebView != null) {
                // beginTime is reset per load; onPageFinished, the window-load listener and
                // onH5ReceivedError all measure elapsed time from it.
                beginTime = System.currentTimeMillis();
                Log.d(TAG, "load url -> " + rawUrl);

                mWebView.getOriginalUrl();
                mWebView.loadUrl(mUrl);
                // Below API 23 there is no commit callback, so the WebView is shown as soon as
                // loading starts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showWebView(true);
                }
            }
        }
    }

    private volatile long beginTime = 0;

    // host 和 path 相同且新地址带 hash 时返回 true
    private boolean isNeedReloadPage(String url0, String url1) {
        try {
            Uri uri0 = Uri.parse(url0);
            Uri uri1 = Uri.parse(url1);
            boolean isEqualHost = uri0.getHost() != null && uri0.getHost().equals(uri1.getHost());
            boolean isEqualPath = uri0.getPath() != null && uri0.getPath().equals(uri1.getPath());
            if (isEqualHost && isEqualPath && url1.contains("#")) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    private void showWebView(boolean show) {
        if (mWebView != null) {
            mWebView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * One runnable instance is kept so that removeCallbacks(rReload) can cancel the delayed
     * rebuild posted earlier.
     */
    private Runnable rReload = this::reloadSafe;

    private void reloadSafe() {
        // A rebuild happens only while the WebView exists, is attached and still has loadBug set;
        // the new WebView uses a software layer and reloads mUrl.
        if (mWebView != null && mWebView.isAttachedToWindow()) {
            XLog.d("reloadSafe " + mWebView.isAttachedToWindow() + "||" + loadBug);
            if (loadBug) {
                releaseWebView();
                addWebView(false);
            } else {
                return;
            }
        }
    }

    private void releaseResponse() {
        // Each still-reachable response closes its stream and connection; the list is then
        // emptied, whatever it held.
        for (WeakReference<WhaleWebResourceResponse> ref : respVec) {
            if (ref != null) {
                WhaleWebResourceResponse response = ref.get();
                if (response != null) {
                    response.release();
                }
            }
        }
        respVec.clear();
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    /**
     * Returns true when the WebView had history and stepped back, so the caller knows the back
     * press was used.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Sends a GET with the given Range header and wraps the body as video/mp4 only on status 200;
     * the connection is kept weakly so release can disconnect it. Any other status, or an
     * IOException, disconnects and returns null.
     */
    public static WhaleWebResourceResponse getDataWeb(String path, String range) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(path);

            con = (HttpURLConnection) url.openConnection();
            con.addRequestProperty("Range", range);
            con.setRequestMethod("GET");
            int code = con.getResponseCode();
            if (code == 200) {
                WhaleWebResourceResponse response = new WhaleWebResourceResponse("video/mp4", "UTF-8", con.getInputStream());
                response.connectionWeakReference = new WeakReference<>(con);
                return response;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (con != null) {
            con.disconnect();
        }

        return null;
    }

    /**
     * Streams a local file as video/mp4; a missing or unreadable file returns null instead of
     * throwing.
     */
    public static WhaleWebResourceResponse getDataFile(String path) {
        FileInputStream fis = null;
        File file = new File(path);
        try {
            fis = new FileInputStream(file);
            return new WhaleWebResourceResponse("video/mp4", "UTF-8", fis);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a bundled asset with the given MIME type; any failure returns null.
     */
    public static WhaleWebResourceResponse getAssetFile(Context context, String mime, String path) {

        try {
            AssetManager am = context.getResources().getAssets();
            InputStream is = am.open(path);
            return new WhaleWebResourceResponse(mime, "UTF-8", is);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * A WebResourceResponse that can start its stream at a byte offset and can close its stream
     * and any HTTP connection through release.
     */
    public static class WhaleWebResourceResponse extends WebResourceResponse {

        public volatile WeakReference<HttpURLConnection> connectionWeakReference;

        public WhaleWebResourceResponse(String mimeType, String encoding, InputStream data) {
            super(mimeType, encoding, data);
        }

        /**
         * Expects a "bytes=START-END" header: substring(6) drops the six characters of "bytes=",
         * and only START is used. For example, "bytes=1024-2047" skips the first 1024 bytes of the
         * data. A missing "=", an empty value or an unparsable START gives 0, and the stream is
         * left as is.
         */
        public void setRange(String range) {
            int start = 0;
            if (!TextUtils.isEmpty(range) && range.contains("=")) {
                String tmp = range.substring(6);
                if (!TextUtils.isEmpty(tmp)) {
                    String[] param = tmp.split("-");
                    if (param.length > 0) {
                        start = CommonUtil.parseInt(param[0], 0);
                    }
                }
            }
            if (start > 0) {
                InputStream inputStream = getData();
                if (inputStream != null) {
                    try {
                        inputStream.skip(start);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Disconnecting the connection before closing the stream ends both the network transfer
         * and the stream. Calling it twice is allowed, because a stream that is already closed is
         * just closed again.
         */
        public void release() {
            InputStream input = getData();
            XLog.d("WhaleWebResourceResponse release inputStream " + input);
            if (connectionWeakReference != null) {
                HttpURLConnection con = connectionWeakReference.get();
                XLog.d("WhaleWebResourceResponse release HttpURLConnection " + con);
                if (con != null) {
                    con.disconnect();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // Release also runs when the response is collected, covering responses that were never
            // released through releaseResponse.
            release();
        }
    }

    public void setWebLoadCallback(WebLoadCallback callback) {
        this.webLoadCallback = callback;
    }

    /**
     * Exposes a JsBridge bound to the current WebView to page JavaScript as nativeJS; it needs an
     * attached container, because mWebView exists only between attach and detach. WebView makes it
     * visible from the next page load.
     */
    public void applyJsBridgeInterface() {
        JsBridge bridge = new JsBridge();
        bridge.bindWebView(mWebView);
        mWebView.addJavascriptInterface(bridge, "nativeJS");
    }

    /**
     * 仅能运行在Android Kitkat 及以上版本
     *
     * @param jsCode
     */
    public void evaluateJS(String jsCode) {
        evaluateJS(jsCode, null);
    }

    public void evaluateJS(String jsCode, ValueCallback<String> callback) {
        // A plain script gets the scheme prefix, so "foo()" becomes "javascript:foo()"; the
        // callback may be null when no result is needed.
        if (!jsCode.startsWith("javascript:")) {
            jsCode = "javascript:" + jsCode;
        }

        mWebView.evaluateJavascript(jsCode, callback);

        Log.d("js-eval", jsCode);
    }

    public float getWebViewScrollY() {
        // The int scroll offset is widened to float.
        return mWebView.getScrollY();
    }

    public void reloadWebView() {
        String currUrl = mWebView.getUrl();
        // Does nothing until a URL has been loaded, so it cannot reload an empty WebView.
        if (currUrl == null || currUrl.isEmpty()) return;

        mWebView.reload();
    }

    /**
     * onLoadStart runs from every onPageStarted, including about:blank after an error.
     * onLoadFinished runs at the end of onPageFinished, except for a finish used up by a pending
     * reload.
     */
    public interface WebLoadCallback {
        void onLoadStart();

        void onLoadFinished();
    }
}
