package im.whale.isd.common.widget.webview.js;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.event.CacheEventListener;
import com.tencent.event.UIEventListener;
import com.tellalor.XApp;
import com.tellalor.base.utils.TextUtil;
import com.tellalor.base.utils.ToastUtil;

import im.whale.isd.common.utils.TrackUtil;
import im.whale.isd.common.utils.XLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridgeWeb implements UIEventListener, CacheEventListener {
    private static final String CALL_BATCH_NAME = "callBatch";
    public static final String CameraCallback = "cameraCallback";
    /**
     * The URL that authorization is checked against. Until setWebUrl runs it is null, and then
     * only methods in the no-authorization table are allowed.
     */
    private String currentUrl;
    /**
     * recycle sets this to null, which is why most handlers check it before use.
     */
    private volatile WebView mWebView;
    private Map<Integer, JsEntity> mJsEntityMap = new HashMap<>();
    private Map<String, Object> transferMap = new HashMap<>();
    /**
     * Keyed by the exact URL string. interactive looks it up with the WebView's current getUrl
     * value, so the key must equal that string.
     */
    private Map<String, Long> pageFinishTime = new HashMap<>();

    public static final String JS_BRIDGE_SCHEME = "jsb://";
    public static final String Javascript_TAG = "javascript:";
    public static final int JS_BRIDGE_VERSION = 1;

    public JsBridgeWeb(WebView webView) {
        this.mWebView = webView;
        if (mWebView != null) {
            try {
                // Looked up by reflection at runtime; if the lookup fails, the exception is only
                // printed and construction continues.
                Method fun = mWebView.getClass().getMethod("removeJavascriptInterface", new Class[]{String.class});
                if (fun != null) {
                    fun.invoke(mWebView, "searchBoxJavaBridge_");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        registerAuthEvent();
    }

    public void setPageFinishTime(String curUrl, long time) {
        pageFinishTime.put(curUrl, time);
    }

    public void recycle() {
        unRegisterAuthEvent();
        this.mWebView = null;
    }

    public void setWebUrl(String url) {
        this.currentUrl = url;
    }

    /**
     * 复制
     */
    public void copy(final Uri uri, final int seqid, final String method, final String function) {
        String content = uri.getQueryParameter("content");
        if (mWebView != null) {
            ClipboardManager clip = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
            ToastUtil.toastMsg("已经成功复制到粘贴板");
            response(function, seqid, method, "");
        }
    }

    ////页面控制
    ////type 1 后退
    ////type 2 前进
    ////其他 刷新当前页面
    public void pageControl(final Uri uri, final int seqid, final String method, final String function) {
        // Any type other than 1 or 2 reloads the page. The reply is sent even when the WebView is
        // detached.
        int type = TextUtil.parseIntValue(uri.getQueryParameter("type"));
        if (mWebView != null) {
            if (type == 1) {
                mWebView.goBack();
            } else if (type == 2) {
                mWebView.goForward();
            } else {
                mWebView.reload();
            }
        }
        response(function, seqid, method, "");
    }

    public void onLoadComplete(final Uri uri, final int seqid, String method, final String callbackFun) {
        XLog.d("jsb://onLoadComplete");
        if (windowLoadListener != null) {
            windowLoadListener.onLoadComplete();
        }
    }

    public void scrollToTop(final Uri uri, final int seqid, String method, final String callbackFun) {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    public void toast(final Uri uri, final int seqid, String method, final String callbackFun) {
        // duration is passed with a second argument of 5. Any positive value gives a long toast,
        // and zero or below gives a short one.
        int duration = TextUtil.parseIntValue(uri.getQueryParameter("duration"), 5);
        String tips = uri.getQueryParameter("text");
        Toast.makeText(mWebView.getContext(), tips, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void photoPreview(final Uri uri, final int seqid, String method, final String callbackFun) {

        boolean isEmpty = TextUtils.isEmpty(uri.getQueryParameter("photo"));
    }

    /**
     * Passes the page's error fields to tracking, together with the WebView's current URL.
     */
    public void h5Error(final Uri uri, final int seqid, String method, final String callbackFun) {
        if (mWebView != null) {
            XLog.d("jsb://h5Error >>> " + mWebView.getUrl() + ">>> " + uri.toString());
            String page = uri.getQueryParameter("page");
            String errorMsg = uri.getQueryParameter("errorMsg");
            String errorCode = uri.getQueryParameter("errorCode");
            TrackUtil.pageH5Error(mWebView.getUrl(), page, errorMsg, errorCode);
        }
    }

    public void interactive(final Uri uri, final int seqid, String method, final String callbackFun) {
        XLog.d("jsb://interactive >>> " + mWebView.getUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("url", mWebView.getUrl());
        // Load time is now minus the recorded finish time. For example, a finish at 1000 ms and a
        // call at 1800 ms gives 800. With no record, the start is set to now, so the load time is
        // about 0.
        Long finishTime = pageFinishTime.get(mWebView.getUrl());
        Long startTime = finishTime == null ? Long.valueOf(System.currentTimeMillis()) : finishTime;
        params.put("load_time", System.currentTimeMillis() - startTime);
        TrackUtil.trackEvent("webpage_interactive", params);
    }

    public void choosePhotos(final Uri uri, final int seqid, String method, final String callbackFun) {
    }

    public void uploadFile(final Uri uri, final int seqid, String method, final String callbackFun) {
    }

    /**
     * funName must be a dotted identifier path. "app.onDone" passes, but "a(b)" or "x;y" is
     * dropped silently.
     */
    private void callback(String funName, String data) {
        if (funName == null || !funName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        if (mWebView != null) {
            // Produces javascript:if(!!window.f){f(data)}, so a missing page function is a no-op.
            // data is inserted as-is and must already be a JavaScript literal such as a JSON
            // object.
            StringBuffer cb = new StringBuffer().append(Javascript_TAG).append("if(!!")
                    .append("window." + funName).append("){")
                    .append(funName).append("(").append(data).append(")}");
            mWebView.loadUrl(cb.toString());
        }
    }

    private void response(String tag, int seqid, String method, String response) {
        response(tag, seqid, method, response, null);
    }

    /**
     * Builds a success reply with result 0, data, method if present, and seqid. Extra keys are
     * written last, so an extra key can overwrite any of those fields. With no tag, no reply is
     * sent.
     */
    private void response(String tag, int seqid, String method, String response, Map<String, String> extra) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("result", JsResult.Result_OK);
            object.put("data", response);
            if (!TextUtils.isEmpty(method)) {
                object.put("method", method);
            }
            object.put("seqid", seqid);
            if (extra != null) {
                for (String key : extra.keySet()) {
                    object.put(key, extra.get(key));
                }
            }
            callback(tag, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a failure reply with result -1 and the error code in code. The page matches the reply
     * to its request by seqid.
     */
    private void responseFail(String tag, int seqid, String method, int error) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("result", JsResult.Result_Fail);
            object.put("code", error);
            object.put("method", method);
            object.put("seqid", seqid);
            callback(tag, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void responseFail(String tag, int seqid, String method, int error, Map<String, String> extra) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("result", JsResult.Result_Fail);
            object.put("code", error);
            object.put("method", method);
            object.put("seqid", seqid);
            if (extra != null) {
                for (String key : extra.keySet()) {
                    object.put(key, extra.get(key));
                }
            }
            callback(tag, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as responseFail, but adds data and leaves out method.
     */
    private void responseFailWithData(String tag, int seqid, int error, String data) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("result", JsResult.Result_Fail);
            object.put("code", error);
            object.put("seqid", seqid);
            object.put("data", data);

            callback(tag, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void invoke(String cmd) {
        Uri uri = Uri.parse(cmd);
        String method = uri.getHost();

        if (TextUtils.isEmpty(method)) {
            return;
        }
        String callbackFun = null;

        int seqid = 0;

        List<String> paths = uri.getPathSegments();
        if (paths != null && paths.size() > 0) {
            // The first path segment becomes seqid and the second, if present, becomes the
            // callback name.
            seqid = TextUtil.parseIntValue(paths.get(0));
            if (paths.size() > 1) {
                callbackFun = paths.get(1);
            }
        }
        if (method.equals(CALL_BATCH_NAME)) {
            try {
                String batchCmd = uri.getQueryParameter("param");
                JSONArray methodList = new JSONArray(batchCmd);
                int iLen = methodList.length();
                for (int i = 0; i < iLen; i++) {
                    JSONObject cmds = methodList.getJSONObject(i);
                    String tmpMethod = cmds.getString("method");
                    int tmpSeqid = cmds.getInt("seqid");
                    String tmpCallbackFun = cmds.optString("callback");
                    JSONObject cmdParam = cmds.optJSONObject("args");
                    StringBuilder sb = new StringBuilder();
                    sb.append(JS_BRIDGE_SCHEME).append(tmpMethod).append("/").append(tmpSeqid).append("/")
                            .append(TextUtils.isEmpty(tmpCallbackFun) ? "" : tmpCallbackFun).append("?");
                    if (cmdParam != null) {
                        Iterator<String> params = cmdParam.keys();
                        while (params.hasNext()) {
                            String k = params.next();
                            // Each value is decoded before it is re-encoded, so a value the page
                            // already percent-encoded is not encoded twice.
                            String paramValue = Uri.decode(cmdParam.getString(k));
                            sb.append(k).append("=").append(Uri.encode(paramValue)).append("&");
                        }
                    }
                    Uri u = Uri.parse(sb.toString());
                    callAMethod(u, tmpMethod, tmpSeqid, tmpCallbackFun);
                }
            } catch (Exception e) {
                // A parse error stops the remaining entries, but entries already dispatched have
                // already run. The failure is reported once, to the outer callback with the outer
                // seqid and code AUTHORIZE_FAIL.
                if (!TextUtils.isEmpty(callbackFun)) {
                    responseFail(callbackFun, seqid, method, JsResult.AUTHORIZE_FAIL);
                }
            }
        } else {
            callAMethod(uri, method, seqid, callbackFun);
        }
    }

    /**
     * An allowed method that has no handler of that name and signature throws inside the try. That
     * case is reported as Code_Java_Exception, while a denied method is reported as
     * AUTHORIZE_FAIL.
     */
    private void callAMethod(Uri uri, String method, int seqid, String callbackFun) {
        XLog.d("callAMethod", uri.toString());
        if (authorize(method)) {
            try {
                // getDeclaredMethod finds methods declared in this class only, whatever their
                // visibility. Handler methods must therefore keep the exact (Uri, int, String,
                // String) parameter list.
                Method fun = JsBridgeWeb.class.getDeclaredMethod(method, new Class[]{Uri.class, int.class, String.class, String.class});
                XLog.d("callAMethod", uri.toString() + "=authorize");
                fun.invoke(this, new Object[]{uri, seqid, method, callbackFun});
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(callbackFun)) {
                    responseFail(callbackFun, seqid, method, JsResult.Code_Java_Exception);
                }
            }
        } else {
            if (!TextUtils.isEmpty(callbackFun)) {
                responseFail(callbackFun, seqid, method, JsResult.AUTHORIZE_FAIL);
            }
        }
    }


    @Override
    public void handleCacheEvent(Message msg) {
    }

    @Override
    public void handleUIEvent(Message msg) {
    }

    private boolean authorize(String method) {
        // Checks against the URL last set with setWebUrl, not the WebView's live URL.
        return AuthManger.getInstance().authorize(currentUrl, method);
    }

    private void registerAuthEvent() {
    }

    private void unRegisterAuthEvent() {

    }

    /**
     * Calls from other threads are posted to the main thread and retried there. data is quoted as
     * a JavaScript string, so {"a":1} arrives as the string "{\"a\":1}", not as an object.
     */
    public static void callJsFunction(WebView webView, String function, String data) {
        if (webView == null || TextUtils.isEmpty(function) || TextUtils.isEmpty(data)) {
            return;
        }
        if (!XApp.self().isInMainThread()) {
            webView.post(() -> {
                callJsFunction(webView, function, data);
            });
            return;
        }
        String url = "javascript:" + function + "(" + JSONObject.quote(data) + ")";
        try {
            webView.evaluateJavascript(url, value -> {
                XLog.d("evaluateJavascript :" + url + "||callback:" + value);
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void callJsFunctionEX(WebView webView, String function, String data) {
        if (webView == null || TextUtils.isEmpty(function) || TextUtils.isEmpty(function)) {
            return;
        }
        if (!XApp.self().isInMainThread()) {
            webView.post(() -> {
                callJsFunctionEX(webView, function, data);
            });
            return;
        }
        // data is run as the body of an immediately invoked function.
        String datas = "javascript:(function() { " + data + "})();";
        try {
            webView.evaluateJavascript(datas, value -> {
                XLog.d("evaluateJavascript :" + datas + "||callback:" + value);
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addJSObject(WebView webView, String functionName, String data) {
        if (webView == null || TextUtils.isEmpty(functionName) || TextUtils.isEmpty(data)) {
            return;
        }
        if (!XApp.self().isInMainThread()) {
            webView.post(() -> {
                addJSObject(webView, functionName, data);
            });
            return;
        }
        // data is a JavaScript expression assigned to window.functionName, for example an object
        // literal.
        String datas = "javascript:(function() { window." + functionName + " = " + data + "})();";
        try {
            webView.evaluateJavascript(datas, value -> {
                XLog.d("evaluateJavascript :" + datas + "||callback:" + value);
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public interface WindowLoadListener {
        void onLoadComplete();
    }

    /**
     * Set by addWindowLoadListener. It fires either at once when the page has already loaded, or
     * later through onLoadComplete.
     */
    private WindowLoadListener windowLoadListener;
    private final String COMPLETE = "complete";
    private final String SCRIPT = "document.readyState";
    private final String INJECTONLOAD = "if (window.onload) {" +
            "      var onloadRandom = 'onload'+ Math.random();" +
            "      window[onloadRandom] = window.onload;" +
            "      window.onload = function() {" +
            "        window[onloadRandom]();" +
            "      window.open( 'jsb://onLoadComplete' );" +
            "      };" +
            "    } else {" +
            "      window.onload = function() {" +
            "      window.open( 'jsb://onLoadComplete' );" +
            "      };" +
            "    }";

    /**
     * Runs on the main thread and reposts itself when called from another thread. It replaces any
     * earlier listener.
     */
    public void addWindowLoadListener(WebView webView, WindowLoadListener wl) {
        if (webView == null || wl == null) {
            return;
        }
        if (!XApp.self().isInMainThread()) {
            webView.post(() -> {
                addWindowLoadListener(webView, wl);
            });
            return;
        }
        windowLoadListener = wl;
        try {
            webView.evaluateJavascript(SCRIPT, value -> {
                XLog.d("evaluateJavascript :" + SCRIPT + "||callback:" + value);
                // evaluateJavascript returns the value JSON-encoded, for example "\"complete\"",
                // so the check uses contains rather than equals. If the page has not finished
                // loading, the onload hook is injected instead.
                if (!TextUtils.isEmpty(value) && value.contains(COMPLETE)) {
                    if (windowLoadListener != null) {
                        windowLoadListener.onLoadComplete();
                    }
                } else {
                    webView.evaluateJavascript(INJECTONLOAD, value1 -> {
                        XLog.d("evaluateJavascript :" + INJECTONLOAD + "||callback:" + value1);
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
