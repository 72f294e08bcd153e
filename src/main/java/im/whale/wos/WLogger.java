/*
 * Reports the outcome of an API request as an analytics event. logAPIResultEvent puts the request
 * path into a new map, adds the error number and message on failure, and picks one of three event
 * names. track then adds that name under "action" and sends the map to the DataTracker set through
 * setDataTracker, or to WhaleDataAPI under one shared event name when no tracker is set. The
 * tracker is read on each call, so setting it later only affects later events.
 */
package im.whale.wos;

import android.text.TextUtils;
import android.util.Log;

import im.whale.event.wevent.WhaleDataAPI;

import java.util.HashMap;
import java.util.Map;

public class WLogger {
    private static final String TAG = "WOS_LOG";

    //统计事件
    private static final String EVENT_API_SUCCEED = "api_succeed";
    private static final String EVENT_API_ERROR = "api_error";
    private static final String EVENT_API_RESPONSE_DATA_ERROR = "api_response_data_error";

    //统计事件中的参数
    private static final String KEY_PATH = "path";
    private static final String KEY_ERROR_NUMBER = "error_no";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_ERROR_MESSAGE = "error_msg";

    /**
     * Null until setDataTracker is called; while it is null, every event goes to WhaleDataAPI.
     */
    private static DataTracker dataTracker;

    /**
     * 上报API请求结果
     *
     * @param succeed      true:接口获取成功 false:接口获取失败
     * @param path         请求的URL的path
     * @param errorCode    错误码
     * @param errorMessage 错误描述
     */
    public static void logAPIResultEvent(boolean succeed, String path, int errorCode, String errorMessage) {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_PATH, path);
        if (succeed) {
            track(EVENT_API_SUCCEED, params);
        } else {
            // String.valueOf of an int is never empty, so on failure error_no is always present;
            // for example, errorCode 0 is sent as "0".
            if (!TextUtils.isEmpty(String.valueOf(errorCode))) {
                params.put(KEY_ERROR_NUMBER, String.valueOf(errorCode));
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                params.put(KEY_ERROR_MESSAGE, errorMessage);
            }
            if (errorCode == -9899) {
                //数据解析错误的情况
                track(EVENT_API_RESPONSE_DATA_ERROR, params);
            } else {
                track(EVENT_API_ERROR, params);
            }
        }
    }

    private static void track(String eventAction, Map<String, Object> map) {
        WLogger.d("track action >>> " + eventAction);
        // The fallback sends every event under one shared name, so the action key is what keeps
        // success, error and data-error events apart there.
        map.put("action", eventAction);
        if (dataTracker != null) {
            dataTracker.track(eventAction, map);
        } else {
            //上报数据
            WhaleDataAPI.get().track("alivia_mobile_log", map);
        }
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void setDataTracker(DataTracker tracker) {
        dataTracker = tracker;
    }

    public interface DataTracker {
        void track(String eventAction, Map<String, Object> properties);
    }
}
