/*
 * Collects app telemetry and hands it to two reporting libraries. Each public log method builds a
 * LogMap of non-null fields and passes it to track. track stamps the action name, network status,
 * a per-process batch id and a shared running number. It then either logs the event in debug mode
 * or sends it to both the WhaleDataAPI table and WhaleAnalytics. initWhaleData should run before
 * events or login calls. login copies user and company fields into WhaleDataAPI parameters and
 * WhaleAnalytics preset properties, and logout removes those preset properties. trackData and
 * trackAnalytics are separate paths with their own rules for splitting or copying the caller's
 * map.
 */
package im.whale.isd.common.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tellalor.log.WLogInit;
import com.tellalor.log.formatter.DefaultFormatter;

import im.whale.analytics.WAConfig;
import im.whale.analytics.WhaleAnalytics;
import im.whale.event.wevent.WhaleDataAPI;
import im.whale.isd.common.DataCenter;
import im.whale.isd.common.model.bean.LoginInfo;
import im.whale.isd.common.toolbox.AppToolbox;
import im.whale.isd.common.track.AnalyticsKeyEnum;
import im.whale.isd.common.track.TrackKeyManager;
import im.whale.isd.common.utils.channel.ChannelUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TrackUtil {
	public static final String KEY_APP_CONFIG_CENTER = "app_config_center";
	public static final String KEY_WEBPAGE_INTERACTIVE = "webpage_interactive";
	protected static final String EVENT_START_UP = "startup";
	protected static final String EVENT_ENTER_PAGE = "enter-page";
	protected static final String EVENT_LEAVE_PAGE = "leave-page";
	protected static final String EVENT_APK_DOWNLOAD_ERROR = "apk_download_error";
	protected static final String EVENT_APK_INSTALL_ERROR = "apk_install_error";
	protected static final String EVENT_GO_MARKET_ERROR = "go_market_error";
	protected static final String EVENT_UPDATE_APP_SUCCESS = "update_app_success";
	protected static final String EVENT_WEB_PAGE_LOAD_SUCCEED = "webpage_load_succeed";
	protected static final String EVENT_WEB_PAGE_LOAD_ERROR = "webpage_load_error";
	protected static final String EVENT_API_ERROR = "api_error";
	protected static final String EVENT_API_RESPONSE_DATA_ERROR = "api_response_data_error";
	protected static final String EVENT_API_SUCCEED = "api_succeed";
	protected static final String EVENT_APP_PAGE_VIEWED = "app_page_viewed";
	protected static final String EVENT_APP_PAGE_VISIT_TIME = "app_page_visit_time";
	protected static final String EVENT_WEB_PAGE_H5_ERROR = "webpage_h5_error";
	protected static final String EVENT_CLICK_TO_PAGE = "click_to_page";

	protected static final String KEY_START_TYPE = "start_type";
	protected static final String KEY_USER_ID = "user_id";
	protected static final String KEY_COMPANY_ID = "company_id";
	protected static final String KEY_COMPANY_NAME = "company_name";
	protected static final String KEY_PATH = "path";
	protected static final String KEY_RENDER_TIME = "render_time";
	protected static final String KEY_DURATION = "duration";
	protected static final String KEY_CRASH_INFO = "crash_info";
	protected static final String KEY_ACTION_MESSAGE = "action_message";
	protected static final String KEY_ERROR_NUMBER = "error_no";
	protected static final String KEY_ERROR_MESSAGE = "error_msg";
	protected static final String KEY_RESULT_NUMBER = "result_no";
	protected static final String KEY_URL = "url";
	protected static final String KEY_OS = "os";
	protected static final String KEY_MODEL = "model";
	protected static final String KEY_OS_VERSION = "os_version";
	protected static final String KEY_MANUFACTURER = "manufacturer";
	protected static final String KEY_PHONE = "phone";
	protected static final String KEY_APP_NAME = "app_name";
	protected static final String KEY_APP_VERSION = "app_version";
	protected static final String KEY_APP_VERSION_CODE = "app_version_code";
	protected static final String KEY_CHANNEL = "channel";
	protected static final String KEY_LIB_VERSION = "lib_version";
	protected static final String KEY_REAL_NAME = "real_name";
	protected static final String KEY_CLOUD = "cloud";
	protected static final String KEY_PACKAGE = "app_package_id";
	public static final String KEY_SHOP_ID = "shop_id";
	public static final String KEY_SHOP_NAME = "shop_name";
	protected static final String KEY_IS_SUPPORTED_64_BIT_ABIS = "supported_64_bit_abis";
	protected static final String KEY_BRAND = "brand";
	protected static final String KEY_CPU_ABIS = "cpu_abis";
	protected static final String KEY_PAGE = "page";
	protected static final String KEY_ERROR_CODE = "error_code";
	protected static final String START_UP_PUSH = "push";
	protected static final String START_UP_DIRECT = "direct";
	protected static final String LOAD_TIME = "load_time";
	protected static final String EVENT_API_RESPONSE_TRACE_ID = "whale_trace_id";

	/**
	 * One random id for the whole process, attached to every event by both track and
	 * trackAnalytics so events of one run can be grouped together.
	 */
	private static final String batchId = UUID.randomUUID().toString();
	/**
	 * Running sequence number shared by track and trackAnalytics. It starts at 1 and each event
	 * takes the next value, so a track call gets 1 and a following trackAnalytics call gets 2.
	 * Numbers seen within one path can therefore skip.
	 */
	private static final AtomicInteger batchIndex = new AtomicInteger(1);

	private static final Gson GSON = new Gson();

	// When true, events are only written to logcat instead of being reported
	private static boolean isDebug = false;

	public static boolean isTrackDebug() {
		return isDebug;
	}

	/**
	 * Page and url are each left out of the event when null, because LogMap drops null values.
	 */
	public static void clickToPage(String page, String url) {
		track(EVENT_CLICK_TO_PAGE,
				LogMap.create()
						.add(KEY_PAGE, page)
						.add(KEY_URL, url)
						.map
		);
	}

	/**
	 * Also stores the debug flag that track, trackData and trackAnalytics check. The table name
	 * set here must match the one track writes to.
	 */
	public static void initWhaleData(Application app, int serverCloudType, boolean isDebug) {
		TrackUtil.isDebug = isDebug;
		WLogInit.WLogInitConfig config = new WLogInit.WLogInitConfig();
		config.compress = false;
		config.formatter = new DefaultFormatter();
		config.isServer = false;
		config.isIsolateMode = true;
		config.tableName = "alivia_mobile_log";
		config.cloudType = serverCloudType;
		WhaleDataAPI.init(app, false, config);

		// Device fields are added once at init. The ABI arrays become bracketed list strings such
		// as "[arm64-v8a, armeabi-v7a]".
		WhaleDataAPI.get().addParam(KEY_BRAND, Build.BRAND);
		WhaleDataAPI.get().addParam(KEY_BRAND, Build.BRAND);
		WhaleDataAPI.get().addParam(KEY_CHANNEL, ChannelUtils.getChannel(app));
		WhaleDataAPI.get().addParam(TrackUtil.KEY_PACKAGE, app.getPackageName());
		WhaleDataAPI.get().addParam(KEY_CPU_ABIS,
				Arrays.asList(Build.SUPPORTED_ABIS).toString());
		WhaleDataAPI.get().addParam(KEY_IS_SUPPORTED_64_BIT_ABIS,
				Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).toString());
	}

	public static void initAnalytics(Application app, String projectName) {
		WAConfig WAConfig = new WAConfig(projectName);
		WhaleAnalytics.init(app, WAConfig, false);
	}

	/**
	 * Updates the cloud type that initWhaleData passed to WLogInit through its config.
	 */
	public static void setServerCloudType(int serverCloudType) {
		WLogInit.setCloudType(serverCloudType);
	}

	/**
	 * A null info falls back to the cached login in DataCenter, and a non-null info without
	 * user_info does nothing. Fields go both to WhaleDataAPI parameters and to a JSON object
	 * registered as WhaleAnalytics preset properties. The analytics login id is DataCenter's uid,
	 * not the user id in info. Any exception stops the remaining steps, so some fields may already
	 * be set when it is printed.
	 */
	public static void login(LoginInfo info) {
		if (info == null) {
			login();
		} else if (info.user_info != null) {
			try {
				WhaleDataAPI.get().addParam(KEY_USER_ID, info.user_info.id);
				if (info.user_info.company != null) {
					WhaleDataAPI.get().addParam(KEY_COMPANY_ID, info.user_info.company.id);
					WhaleDataAPI.get().addParam(KEY_COMPANY_NAME, info.user_info.company.name);
				}
				WhaleDataAPI.get().addParam(KEY_PHONE, info.user_info.phone);
				WhaleDataAPI.get()
						.addParam(TrackUtil.KEY_CLOUD, DataCenter.getInstance().getCloud());
				WhaleDataAPI.get().addParam(KEY_REAL_NAME, info.user_info.real_name);
				WhaleDataAPI.get()
						.addParam(AnalyticsKeyEnum.IsInternal.getKey(), info.user_info.is_internal ? "1" : "0");

				JSONObject dyObj = new JSONObject();
				dyObj.put(AnalyticsKeyEnum.UserId.getKey(), info.user_info.id);
				dyObj.put(AnalyticsKeyEnum.Phone.getKey(), info.user_info.phone);
				dyObj.put(AnalyticsKeyEnum.UserName.getKey(), info.user_info.real_name);
				dyObj.put(AnalyticsKeyEnum.IsInternal.getKey(), info.user_info.is_internal ? "1" : "0");
				WhaleDataAPI.get()
						.addParam(AnalyticsKeyEnum.IsInternal.getKey(), info.user_info.is_internal ? "1" : "0");
				dyObj.put(AnalyticsKeyEnum.Cloud.getKey(), DataCenter.getInstance().getCloud());
				if (info.user_info.company != null) {
					dyObj.put(AnalyticsKeyEnum.CompanyId.getKey(), info.user_info.company.id);
					dyObj.put(AnalyticsKeyEnum.CompanyName.getKey(), info.user_info.company.name);
				}
				WhaleAnalytics.registerPresetProp(dyObj);
				WhaleAnalytics.login(DataCenter.getInstance().uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Rebuilds the same fields from DataCenter and does nothing when uid is empty. The addParam
	 * calls before the try are not wrapped, so WhaleDataAPI must already be initialised by
	 * initWhaleData.
	 */
	public static void login() {
		if (!TextUtils.isEmpty(DataCenter.getInstance().uid)) {
			WhaleDataAPI.get().addParam(KEY_USER_ID, DataCenter.getInstance().uid);
			// Phone, cloud, real name and the internal flag are set here only when a company is
			// present. The preset properties below need only user_info.
			if (DataCenter.getInstance().loginInfo != null
					&& DataCenter.getInstance().loginInfo.user_info != null
					&& DataCenter.getInstance().loginInfo.user_info.company != null) {
				WhaleDataAPI.get()
						.addParam(KEY_COMPANY_ID, DataCenter.getInstance().loginInfo.user_info.company.id);
				WhaleDataAPI.get()
						.addParam(KEY_COMPANY_NAME, DataCenter.getInstance().loginInfo.user_info.company.name);
				WhaleDataAPI.get()
						.addParam(KEY_PHONE, DataCenter.getInstance().loginInfo.user_info.phone);
				WhaleDataAPI.get()
						.addParam(TrackUtil.KEY_CLOUD, DataCenter.getInstance().getCloud());
				WhaleDataAPI.get()
						.addParam(KEY_REAL_NAME, DataCenter.getInstance().loginInfo.user_info.real_name);
				WhaleDataAPI.get()
						.addParam(AnalyticsKeyEnum.IsInternal.getKey(),
								DataCenter.getInstance().loginInfo.user_info.is_internal ? "1" : "0");
			}

			try {
				if (DataCenter.getInstance().loginInfo != null
						&& DataCenter.getInstance().loginInfo.user_info != null) {
					JSONObject dyObj = new JSONObject();
					if (DataCenter.getInstance().loginInfo.user_info.company != null) {
						dyObj.put(AnalyticsKeyEnum.CompanyId.getKey(),
								DataCenter.getInstance().loginInfo.user_info.company.id);
						dyObj.put(AnalyticsKeyEnum.CompanyName.getKey(),
								DataCenter.getInstance().loginInfo.user_info.company.name);
					}

					dyObj.put(AnalyticsKeyEnum.UserId.getKey(), DataCenter.getInstance().uid);
					dyObj.put(AnalyticsKeyEnum.Phone.getKey(),DataCenter.getInstance().loginInfo.user_info.phone);
					dyObj.put(AnalyticsKeyEnum.UserName.getKey(),DataCenter.getInstance().loginInfo.user_info.real_name);
					dyObj.put(AnalyticsKeyEnum.Cloud.getKey(), DataCenter.getInstance().getCloud());
					dyObj.put(AnalyticsKeyEnum.IsInternal.getKey(),
							DataCenter.getInstance().loginInfo.user_info.is_internal ? "1" : "0");
					WhaleDataAPI.get()
							.addParam(AnalyticsKeyEnum.IsInternal.getKey(),
									DataCenter.getInstance().loginInfo.user_info.is_internal ? "1" : "0");

					WhaleAnalytics.registerPresetProp(dyObj);
				}

				// Runs even when loginInfo is null, so analytics still receives the uid.
				WhaleAnalytics.login(DataCenter.getInstance().uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the user preset properties, then logs out of WhaleAnalytics. WhaleDataAPI parameters
	 * set by login are not touched here.
	 */
	public static void logout() {
		clearAnalyticsPresetProp();

		WhaleAnalytics.logout();
	}

	/**
	 * Removes the preset keys that login registers, except Cloud, which stays registered.
	 */
	public static void clearAnalyticsPresetProp() {
		WhaleAnalytics.unregisterPresetProp(AnalyticsKeyEnum.CompanyId.getKey());
		WhaleAnalytics.unregisterPresetProp(AnalyticsKeyEnum.CompanyName.getKey());
		WhaleAnalytics.unregisterPresetProp(AnalyticsKeyEnum.Phone.getKey());
		WhaleAnalytics.unregisterPresetProp(AnalyticsKeyEnum.UserId.getKey());
		WhaleAnalytics.unregisterPresetProp(AnalyticsKeyEnum.UserName.getKey());
		WhaleAnalytics.unregisterPresetProp(AnalyticsKeyEnum.IsInternal.getKey());
	}

	/**
	 * Limits the startup event to one report per process. It is set only after track returns.
	 */
	private static boolean started = false;

	public static void startup(boolean isPush) {
		if (started) {
			return;
		}
		track(EVENT_START_UP,
				LogMap.create()
						.addStartType(isPush ? START_UP_PUSH : START_UP_DIRECT)
						.map
		);
		started = true;
	}

	/**
	 * Events with a null or empty path are dropped. Render time is sent as a decimal string.
	 */
	public static void enterPage(String path, long renderTime) {
		if (TextUtils.isEmpty(path)) return;

		track(EVENT_ENTER_PAGE,
				LogMap.create()
						.addPath(path)
						.addRenderTime(renderTime)
						.map
		);
	}

	public static void leavePage(String path, long duration) {
		if (TextUtils.isEmpty(path)) return;

		track(EVENT_LEAVE_PAGE,
				LogMap.create()
						.addPath(path)
						.addDuration(duration)
						.map
		);
	}

	/**
	 * Success and failure events share the path and trace id. On failure the error number is
	 * recorded as its decimal string, so -1 gives "-1", and the message is added only when
	 * non-empty. Then -9899 selects the data-error event and any other number selects the generic
	 * API error.
	 */
	public static void logAPIResultEvent(boolean isSucceed,
	                                     String traceId,
	                                     String path,
	                                     int errorNo,
	                                     String errorMsg) {
		LogMap map = LogMap.create().addPath(path);
		map.add(EVENT_API_RESPONSE_TRACE_ID, traceId);
		if (isSucceed) {
			track(EVENT_API_SUCCEED, map.map);
		} else {
			if (!TextUtils.isEmpty(String.valueOf(errorNo))) {
				map.add(KEY_ERROR_NUMBER, String.valueOf(errorNo));
			}
			if (!TextUtils.isEmpty(errorMsg)) {
				map.add(KEY_ERROR_MESSAGE, errorMsg);
			}
			// -9899: the response data could not be converted
			if (errorNo == -9899) {
				track(EVENT_API_RESPONSE_DATA_ERROR, map.map);
			} else {
				track(EVENT_API_ERROR, map.map);
			}
		}
	}

	/**
	 * Load time is stored as a Long, not a string. The error message is added when it is non-null,
	 * even if it is empty.
	 */
	public static void logWebpageLoadEvent(boolean isSucceed,
                                           String url,
                                           String errorMsg,
                                           long loadTime) {
		LogMap map = LogMap
				.create()
				.add(KEY_URL, url)
				.add(LOAD_TIME, loadTime);
		if (isSucceed) {
			track(EVENT_WEB_PAGE_LOAD_SUCCEED, map.map);
		} else {
			track(EVENT_WEB_PAGE_LOAD_ERROR, (errorMsg != null ? map.add(KEY_ERROR_MESSAGE, errorMsg) : map).map);
		}
	}

	/**
	 * Null arguments are left out of the event.
	 */
	public static void pageH5Error(String url,
								   String page,
								   String errorMsg,
								   String errorCode) {
		LogMap map = LogMap
				.create()
				.add(KEY_URL, url)
				.add(KEY_ERROR_MESSAGE, errorMsg)
				.add(KEY_ERROR_CODE, errorCode)
				.add(KEY_PAGE, page);
		track(EVENT_WEB_PAGE_H5_ERROR, map.map);
	}

	/**
	 * The caller's map is modified in place by track, which adds the action and batch fields. A
	 * map that rejects put throws inside track's try, so the event is dropped with only a printed
	 * stack trace.
	 */
	public static void trackEvent(String eventName, Map<String, Object> param) {
		track(
				eventName,
				param
		);
	}

	public static void logAPKDownloadErrorEvent(String url) {
		track(EVENT_APK_DOWNLOAD_ERROR,
				LogMap.create().add(KEY_URL, url).map
		);
	}

	public static void logAPKInstallErrorEvent(String path) {
		track(EVENT_APK_INSTALL_ERROR,
				LogMap.create().add(KEY_PATH, path).map
		);
	}

	public static void logGoMarketErrorEvent() {
		track(EVENT_GO_MARKET_ERROR,
				LogMap.create().map
		);
	}

	public static void logUpdateAppSuccessEvent() {
		track(EVENT_UPDATE_APP_SUCCESS,
				LogMap.create().map
		);
	}

	/**
	 * The page name goes under the analytics PageName key, not KEY_PAGE.
	 */
	public static void logAppPageViewedEvent(String view_page) {
		Log.e("=====","view_page="+view_page);
		LogMap map = LogMap.create();
		map.add(AnalyticsKeyEnum.PageName.getKey(), view_page);
		track(EVENT_APP_PAGE_VIEWED,
				map.map
		);
	}

	/**
	 * Duration is stored as a Long here, while leavePage sends it as a string.
	 */
	public static void logAppPageVisitTimes(String view_page,long duration) {
		LogMap map = LogMap.create();
		map.add(AnalyticsKeyEnum.PageName.getKey(), view_page);
		map.add(KEY_DURATION, duration);
		track(EVENT_APP_PAGE_VISIT_TIME,
				map.map
		);
	}

	/**
	 * Same event as the one-argument form, plus the path field.
	 */
	public static void logAppPageViewedEvent(String view_page,String key_page) {
		LogMap map = LogMap.create();
		map.add(AnalyticsKeyEnum.PageName.getKey(), view_page);
		map.add(KEY_PATH, key_page);
		track(EVENT_APP_PAGE_VIEWED,
				map.map
		);
	}

	/**
	 * @param params：参数map，keys请尽量使用列名。eg.app_name
	 */
	public static void trackData(String actionId, Map<String, Object> params) {
		// Keys that TrackKeyManager reports as table columns become fields directly. All other
		// non-null entries go into one JSON string under the ExtraParams column, and null values
		// are dropped either way. For example, {app_name:"a", foo:1} with app_name as a column
		// gives app_name=a plus extra {"foo":1}. Non-empty params with no extras still set that
		// column to an empty string, and null or empty params leave it out.
		LogMap map = LogMap.create();
		Map<String, Object> extraParams = new HashMap<>();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (TrackKeyManager.getInstance().isTableColumn(entry.getKey())) {
					if (entry.getValue() != null) {
						map.add(entry.getKey(), entry.getValue());
						continue;
					}
				}
				if (entry.getValue() != null) {
					extraParams.put(entry.getKey(), entry.getValue());
				}
			}
			map.add(TrackKeyManager.ColumnEnum.ExtraParams.getColumn(), extraParamsToString(extraParams));
		}
		// The debug log shows the caller's original params, not the split map.
		if (isDebug) {
			Log.d("Superset-Track", actionId + ": " + new Gson().toJson(params));
		}
		track(actionId, map.map);
	}

	public static void trackAnalytics(String eventName, Map<String, Object> params) {
		trackAnalytics(eventName, params, false);
	}

	/**
	 * params must be non-null because it is copied into a new HashMap, and the copy leaves the
	 * caller's map unchanged. The record is saved through AppToolbox before either branch. In
	 * debug mode the event is only logged unless isFocusUpdate is true, which sends it anyway.
	 */
	public static void trackAnalytics(String eventName, Map<String, Object> params, Boolean isFocusUpdate) {
		AppToolbox.saveAnalyticsTrackRecord(eventName,params);

		Map<String, Object> map = new HashMap<>(params);
		map.put(AnalyticsKeyEnum.BatchID.getKey(), batchId);
		map.put(AnalyticsKeyEnum.BatchNo.getKey(), batchIndex.getAndIncrement());
		if (isDebug && !isFocusUpdate) {
			Log.d("Analytics-Track", eventName + ": " + new Gson().toJson(map));
		} else {
			WhaleAnalytics.track(eventName, map);
		}
	}

	/**
	 * Exceptions, including those from a null or unmodifiable param, are caught and printed, so a
	 * failed event is lost. In release mode the event goes to WhaleDataAPI only if get() returns
	 * an instance, but it goes to WhaleAnalytics regardless.
	 */
	protected static void track(String actionName, Map<String, Object> param) {
		try {
			param.put("action", actionName);
			param.put("network_status",
					AppNetworkUtils.getNetworkStatusForTrack());
			param.put(TrackKeyManager.ColumnEnum.BatchID.getColumn(), batchId);
			param.put(TrackKeyManager.ColumnEnum.BatchNo.getColumn(), batchIndex.getAndIncrement());

			if (isDebug) {
				Log.d("WH-Track", actionName + ": " + new Gson().toJson(param));
			} else {
				if (WhaleDataAPI.get() != null) {
					WhaleDataAPI.get().track("alivia_mobile_log", param);
				}
				WhaleAnalytics.track(actionName, param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string for null or empty input, otherwise the map as JSON object text.
	 */
	protected static String extraParamsToString(Map<String, Object> map) {
		return (map == null || map.isEmpty()) ? "" : GSON.toJson(map);
	}

	protected static class LogMap {
		/**
		 * ConcurrentHashMap rejects null keys and values, which is why checkAndPutVal filters them
		 * out instead of letting put throw.
		 */
		public ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();

		public static LogMap create() {
			return new LogMap();
		}

		public LogMap addStartType(String startType) {
			checkAndPutVal(KEY_START_TYPE, startType);
			return this;
		}

		public LogMap addPath(String path) {
			checkAndPutVal(KEY_PATH, path);
			return this;
		}

		public LogMap addRenderTime(long renderTime) {
			checkAndPutVal(KEY_RENDER_TIME, String.valueOf(renderTime));
			return this;
		}

		public LogMap addDuration(long duration) {
			checkAndPutVal(KEY_DURATION, String.valueOf(duration));
			return this;
		}

		public LogMap addCrashInfo(String crashInfo) {
			checkAndPutVal(KEY_CRASH_INFO, crashInfo);
			return this;
		}

		public LogMap addMessage(String message) {
			checkAndPutVal(KEY_ACTION_MESSAGE, message);
			return this;
		}

		public LogMap add(String key, Object value) {
			checkAndPutVal(key, value);
			return this;
		}

		private void checkAndPutVal(String key, Object value) {
			if ((key != null) && (value != null)) {
				map.put(key, value);
			}
		}

		public String toString() {
			return map.toString();
		}
	}

}
